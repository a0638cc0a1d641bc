/*
 * Collects a clerk number in an alert dialog and reports confirm or cancel to the host activity,
 * which is captured in onAttach and cleared in onDetach. The listener receives the fragment itself
 * and reads the value through getClerkNumber. That value is the typed text after confirm and an
 * empty string after cancel. The typed text survives re-creation: onSaveInstanceState stores it
 * under CLERK_KEY, and onCreateDialog puts it back through restoreState.
 */
package com.belvinia.ecroandroid.ui.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belvinia.ecroandroid.R;

/**
 * Asks for a clerk number and reports the result to the host activity, which must implement
 * ClerkDialogListener.
 */
public class ClerkDialogFragment extends DialogFragment {

    public interface ClerkDialogListener {
        void onClerkDialogResult(ClerkDialogFragment parent, boolean accepted);
    }

    private ClerkDialogListener listener;
    private EditText input;
    /**
     * Null until one of the buttons is pressed.
     */
    private String clerkNumber;
    private static final String CLERK_KEY = "Clerk number";

    /**
     * Needs input to be bound already; the bundle is null on first creation, so there is nothing
     * to restore.
     */
    private void restoreState(Bundle savedState) {
        if (savedState == null) {
            return;
        }
        input.setText(savedState.getString(CLERK_KEY));
    }

    public String getClerkNumber() {
        return clerkNumber;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement ClerkDialogListener.
        listener = (ClerkDialogListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_clerk, null);
        builder.setView(contentView);
        input = (EditText) contentView.findViewById(R.id.clerk_dialog_clerk_number);
        builder.setTitle(R.string.clerk_dialog_title);
        // Captured because inside the anonymous click listeners, this refers to the listener, not
        // the fragment.
        final ClerkDialogFragment dialogFragment = this;
        builder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                clerkNumber = input.getText().toString();
                listener.onClerkDialogResult(dialogFragment, true);
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                clerkNumber = "";
                listener.onClerkDialogResult(dialogFragment, false);
            }
        });
        // Must come after input is bound just above, or setText would have no field to write to.
        restoreState(savedInstanceState);
        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the fragment does not keep the detached activity.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // Saves the current field text rather than clerkNumber, so unconfirmed typing is kept too.
        savedState.putString(CLERK_KEY, input.getText().toString());
    }


}
