/*
 * Operations used to set up, fill, show and close a text-input dialog and to read back its text.
 */
package com.belvinia.ecroandroid.ui.dialog;

public interface InputDialog {

    public String getInput();

    public void setListener( InputDialogFragment.InputDialogListener listener );

    public void setPrompt( String s );

    public void dismiss();

    public void show();

    public void setInputLine( String value );
}
