/*
 * Shows a modal dialog that asks for an RRN and reports the outcome to a listener. The listener is
 * called directly from both buttons, so setListener must come before the dialog is used. Inside
 * the callback, the caller reads getRrnNumber.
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

public class RrnDialogFragment extends DialogFragment {
    /**
     * Stays null until a button is pressed; it is empty after Cancel.
     */
    private String  mRrnNumber;
    private EditText mRrnNumberEdit;
    private RrnDialogListener mListener;

    public interface RrnDialogListener {
        void onRrnDialogResult(RrnDialogFragment dialogFragment, boolean confirmed);
    }

    public RrnDialogFragment() {
    }

    public void setListener(RrnDialogListener listener) {
        mListener = listener;
    }

    public String getRrnNumber() {
        return mRrnNumber;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_dialog_rrn,null);

        builder.setView(view);
        mRrnNumberEdit = (EditText) view.findViewById(R.id.dialog_rrn_number);
        builder.setTitle(R.string.dialog_rrn_number);

        builder.setPositiveButton(R.string.button_confirm,(DialogInterface dialog, int which) -> {
                mRrnNumber = mRrnNumberEdit.getText().toString();
                // Empty input counts as not confirmed, so true always comes with a non-empty
                // value.
                mListener.onRrnDialogResult(this,!mRrnNumber.isEmpty());
        });
        builder.setNegativeButton(R.string.button_cancel,(DialogInterface dialog, int which) -> {
                mRrnNumber = "";
                mListener.onRrnDialogResult(this, false);
        });

        Dialog dialog = builder.create();
        // Outside touches don't close it; a back-key cancel closes it without calling the
        // listener.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
