/*
 * Modal dialog that collects customer id, PAN, expiry and CVV into ManualCardParams and reports
 * the outcome to a DialogListener, which must be set before the dialog is shown. OK builds the
 * params and reports whether they are valid; Cancel, back and any other dismissal report false.
 * The mResultSent flag makes each closing path deliver a single report, and the caller reads the
 * entered values through getParams().
 */
package com.belvinia.paxpayment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvinia.paxpayment.Objects.ManualCardParams;

public class CardInputDialogFragment extends DialogFragment {
    public interface DialogListener {
        void onDialogResult(CardInputDialogFragment dialog, boolean commit);
    }

    private TextView header;
    private String mHeader;
    private EditText customerIdInput, panInput, expiryInput, cvvInput;
    private DialogListener mListener;
    private ManualCardParams mParams;
    private boolean mResultSent;

    public ManualCardParams getParams() {
        return mParams;
    }

    public void setListener(DialogListener mListener) {
        this.mListener = mListener;
    }


    /**
     * Kept for onCreateDialog, and also pushed into the view when the dialog already exists.
     */
    public void setHeader(String header) {
        this.mHeader = header;

        if (this.header != null) {
            this.header.setText(header);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reset for every newly built dialog, so a reused fragment can report again.
        mResultSent = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View inflatedView = getActivity().getLayoutInflater().inflate(R.layout.card_params_fragment, null);

        header = (TextView) inflatedView.findViewById(R.id.header_text);
        header.setText(mHeader);

        customerIdInput = (EditText) inflatedView.findViewById(R.id.customer_id_input);
        panInput = (EditText) inflatedView.findViewById(R.id.pan_input);
        expiryInput = (EditText) inflatedView.findViewById(R.id.expiry_input);
        cvvInput = (EditText) inflatedView.findViewById(R.id.cvv_input);

        builder.setView(inflatedView);

        CardInputDialogFragment fragment = this;

        // Add action buttons
        builder.setPositiveButton(R.string.btn_ok, (dialog, id) -> {
            mParams = new ManualCardParams(panInput.getText().toString(),
                    expiryInput.getText().toString(),
                    cvvInput.getText().toString(),
                    customerIdInput.getText().toString());
            mResultSent = true;
            // The params are stored even when they are invalid, so getParams() returns what was
            // typed whichever way commit goes.
            mListener.onDialogResult(fragment, mParams.isValid());

            fragment.dismiss();
        });
        builder.setNegativeButton(R.string.btn_cancel, (dialog, id) -> {
            mResultSent = true;
            mListener.onDialogResult(fragment, false);

            fragment.dismiss();
        });

        Dialog dialog = builder.create();
        // Touches outside the dialog do not close it, so results come only from the buttons, back,
        // or programmatic dismissal.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, but reports false only when no result was delivered yet.
        if (!mResultSent) {
            mResultSent = true;
            mListener.onDialogResult(this, false);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Setting the flag here keeps the onDismiss that follows a cancel from reporting a second
        // time.
        mResultSent = true;
        mListener.onDialogResult(this, false);
    }
}
