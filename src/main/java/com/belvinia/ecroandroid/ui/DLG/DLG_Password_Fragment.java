package com.belvinia.ecroandroid.ui.DLG;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;

/**
 * A dialog fragment for password entry that masks the typed characters
 */

public class DLG_Password_Fragment extends DLG_Fragment
{
    /**
     * These fields hide the parent's fields, so the parent's view-based methods do not see this
     * fragment's views.
     */
    private TextView mPrompt;
    private EditText mInputLine;

    @Override
    public String getInputLine()
    {
        // Before the dialog is built, this returns the stored value set by the service, not typed
        // text.
        if (mInputLine == null)
        {
            return mInputLineStr;
        }

        return mInputLine.getText().toString();
    }

    @Override
    public void setInputLine(String inputLineStr)
    {
        // The value is only stored and never put into the field, so the user starts from an empty
        // line. The stored value serves as the expected length and as the fallback in
        // getInputLine.
        mInputLineStr = inputLineStr;
    }

    @Override
    public int getExpectedLineLength()
    {
        if (mInputLineStr == null)
        {
            return 0;
        }

        // If the password is hashed, the expected length of the entered password is unknown
        if (mActivity.getResources().getBoolean(R.bool.password_is_hashed))
        {
            return 0;
        }

        return mInputLineStr.length();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.fragment_dialog, null);
        builder.setView(view);

        mPrompt = (TextView) view.findViewById(R.id.dialog_prompt);
        mInputLine = (EditText) view.findViewById(R.id.dialog_input_line);

        // Set password-specific input options

        mInputLine.setInputType(mActivity.getResources().getInteger(R.integer.password_input_type));
        InputFilter[] FilterArray = new InputFilter[1];
        // The length limit comes from a resource. Longer input is cut off by the filter, so the
        // line never exceeds it.
        FilterArray[0] = new InputFilter.LengthFilter(mActivity.getResources().getInteger(R.integer.password_max_input_length)); // Restrict user input length
        mInputLine.setFilters(FilterArray);

        mPrompt.setText(mPromptStr);

        mInputLine.addTextChangedListener(new TextWatcherWithInit(mInputLine.getText().toString())
        {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                // Keep track of the entered string
                mPreviousStr = charSequence.toString();

                mListener.onLineChanged();
            }
        });

        builder.setTitle(mPromptStr);
        builder.setPositiveButton(R.string.button_confirm, null); // Set to null. We override the onclick, so its actual listener can do nothing when it's clicked
        builder.setNegativeButton(R.string.button_cancel, null);  // This way, the custom listener below will not dismiss the dialog when the Cancel button is clicked. See "dialog.setOnShowListener" below

        final AlertDialog dialog = builder.create();
        final DLG_Password_Fragment thisFragment = this;

        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                Button button_Positive = (dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button_Positive.setContentDescription(mActivity.getResources().getString(R.string.btn_ok));
                button_Positive.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        mListener.onDialogResult(thisFragment, true);
                    }
                });

                Button button_Nagative = (dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                button_Nagative.setContentDescription(mActivity.getResources().getString(R.string.btn_cancel));
                button_Nagative.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        mPrompt.setText("");
                        // A plain setText runs the watcher, so onLineChanged is sent before the
                        // cancel result.
                        mInputLine.setText("");
                        mListener.onDialogResult(thisFragment, false);
                    }
                });
            }
        });

        // Create the AlertDialog object and return it
        return dialog;
    }
}
