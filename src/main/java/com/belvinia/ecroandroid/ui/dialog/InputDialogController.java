/*
 * Implements InputDialog on top of an InputDialogFragment. Only setListener creates that fragment,
 * and it makes a new one on every call. Until then the other methods do nothing, and getInput
 * returns an empty string.
 */
package com.belvinia.ecroandroid.ui.dialog;

import android.app.Activity;

public class InputDialogController implements InputDialog {
    private Activity activity;
    private InputDialogFragment dialog;

    public InputDialogController( Activity activity ) {
        this.activity = activity;
    }

    public void setPrompt( String s ) {
        if( dialog != null ) {
            dialog.setPrompt( s );
        }
    }

    public void dismiss() {
        // A fragment that is not attached has no fragment manager, so a dialog that was never
        // shown is not dismissed.
        if( dialog != null && dialog.getFragmentManager() != null ) {
            dialog.dismiss();
        }
    }

    public void setListener( InputDialogFragment.InputDialogListener listener ) {
        // Replaces any earlier fragment, so a prompt or input line set on the previous one is
        // lost.
        dialog = new InputDialogFragment();
        dialog.setActivity( activity );
        dialog.setListener( listener );
    }

    public String getInput() {
        return dialog == null ? "" : dialog.getInput();
    }

    public void show() {
        if( dialog != null ) {
            dialog.showDialog();
        }
    }

    public void setInputLine( String v ) {
        if( dialog != null ) {
            dialog.setInputLine( v );
        }
    }
}
