package com.belvinia.ecroandroid.ui.error;

/**
 * @interface ErrorView
 *
 * Interface required by ErrorPresenter for a view to implement.
 *
 */
public interface ErrorView {

    /**
     * Gets the currently displayed error number.
     * @return returns a String of the currently displayed error number.
     */
    public String getNumber();

    /**
     * Sets the error number.
     * @param number the new error number to display.
     */
    public void setNumber(String number);

    /**
     * Returns the currently displayed error message.
     * @return a string of the current message.
     */
    public String getMessage();

    /**
     * Sets the currently displayed error message on the view.
     * @param message the string representing the error message.
     */
    public void setMessage(String message);

    /**
     * Gets the visible status of the error view, true if its displayed, false if not.
     * @return true if the view is currently shown, false if not.
     */
    public boolean isVisible();

    /**
     * Make the view visible to the user.
     */
    public void show();

    /**
     * Hides the view from the user.
     */
    public void hide();
}
