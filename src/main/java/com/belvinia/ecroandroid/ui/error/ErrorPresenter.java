package com.belvinia.ecroandroid.ui.error;

import android.content.Context;
import android.os.Bundle;

import com.belvinia.ecroandroid.ecroservice.ECROServiceConnector;
import com.belvinia.ecroandroid.ecroservice.ni.output.ScreenOutputEvent;
import com.belvinia.ecroandroid.ui.NativeServicePresenter;

/**
 * @class ErrorPresenter
 *
 * Presents service messages, relevant to the ERR_Skin object.
 * This custom object is simply used to display an error
 * number and an error message.
 *
 */
public class ErrorPresenter extends NativeServicePresenter {

    /**
     * Bundle keys shared by saveState and restoreState; each value must be written and read under
     * the same key.
     */
    private static final String VISIBLE_KEY = "Error visible";
    private static final String NUMBER_KEY = "Error number";
    private static final String MSG_KEY = "Error msg";
    ErrorView view;

    public ErrorPresenter(Context context, ECROServiceConnector connector) {
        super(context, connector);
    }

    /**
     * setView must have been called first. Saves number, message and visibility so restoreState
     * can rebuild the view after recreation.
     */
    public void saveState(Bundle savedState) {
        savedState.putString(NUMBER_KEY, view.getNumber());
        savedState.putString(MSG_KEY, view.getMessage());
        savedState.putBoolean(VISIBLE_KEY, view.isVisible());

    }

    /**
     * NativeServicePresenter API internal method.
     * Dispatches messages based on their target object and method.
     * A "Show" for any other object hides the error view.
     * @param serviceMessage an incoming ScreenOutputEvent.
     */
    @Override
    protected void onServiceMessage(ScreenOutputEvent serviceMessage) {

        // Only ERR_Skin messages change the number or message or show the view; for any other
        // event type only "Show" is acted on.
        if(serviceMessage.getEventType().equals("ERR_Skin")) {
            if(serviceMessage.getEventSource().equals("SetErrorNumber")) {
                view.setNumber(serviceMessage.getEventValue());
            }
            else if (serviceMessage.getEventSource().equals("SetErrorMsg")) {
                view.setMessage(serviceMessage.getEventValue());
            }
            else if (serviceMessage.getEventSource().equals("Show")) {
                view.show();
            }
        }
        else {
            // A "Show" aimed at another object hides this view, which in ErrorSkinView also blanks
            // the number and message.
            if(serviceMessage.getEventSource().equals("Show")) {
                view.hide();
            }
        }
    }

    /**
     * Sets the view used to display error messages to the user.
     * @param view a valid ErrorView implementation, null not allowed.
     */
    public void setView(ErrorView view) {
        this.view = view;
    }

    /**
     * Restores combined visible status, number and message.
     * @param savedState the saved state, ignored when null.
     */
    public void restoreState(Bundle savedState) {
        if(savedState == null) {
            return;
        }
        // A key absent from the bundle gives null text and a false visibility, so the view ends up
        // hidden. Text is set before visibility, so a hidden restore through ErrorSkinView.hide()
        // clears it again.
        view.setNumber(savedState.getString(NUMBER_KEY));
        view.setMessage(savedState.getString(MSG_KEY));
        if(savedState.getBoolean(VISIBLE_KEY)) {
            view.show();
        }
        else {
            view.hide();
        }
    }
}
