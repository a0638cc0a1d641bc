/*
 * Shows a modal dialog that asks for a terminal id and passes the result to a DialogListener.
 * setListener must be called before either button is pressed, because both handlers call the
 * listener directly. The caller then reads getTerminalId from inside onDialogResult.
 */
package com.belvinia.tapxphonepayment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

public class TerminalIdDialogFragment extends DialogFragment {
    /**
     * Null until a button is pressed; Cancel leaves it empty.
     */
    private String  mTerminalId;
    private EditText mTerminalIdEdit;
    private DialogListener mListener;

    public interface DialogListener {
        void onDialogResult(TerminalIdDialogFragment dialogFragment, boolean confirmed);
    }

    public TerminalIdDialogFragment() {
    }

    public void setListener(DialogListener listener) {
        mListener = listener;
    }

    public String getTerminalId() {
        return mTerminalId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_dialog_terminal_id,null);

        builder.setView(view);
        mTerminalIdEdit = (EditText) view.findViewById(R.id.dialog_terminal_id);
        builder.setTitle(R.string.dialog_terminal_id);

        builder.setPositiveButton(R.string.button_confirm,(DialogInterface dialog, int which) -> {
                mTerminalId = mTerminalIdEdit.getText().toString();
                // Confirm reports true only for non-empty text; for example, "" gives false.
                mListener.onDialogResult(this,!mTerminalId.isEmpty());
        });
        builder.setNegativeButton(R.string.button_cancel,(DialogInterface dialog, int which) -> {
                mTerminalId = "";
                mListener.onDialogResult(this, false);
                // The listener has already run when this closes the dialog.
                dismiss();
        });

        Dialog dialog = builder.create();
        // The user has to press a button, since outside touches are ignored.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
