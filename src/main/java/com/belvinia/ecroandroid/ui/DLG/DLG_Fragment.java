/*
 * Hosts an input dialog whose prompt and input line are pushed in by the ECR service, and reports
 * user actions to a DialogListener. Prompt and line text are kept in fields so they can be set
 * before the dialog exists; onCreateDialog copies them into the views and later setters update
 * both. Edits to the input line become single key or character callbacks by comparing lengths, and
 * Confirm and Cancel report a result without closing the dialog. setActivity must be called before
 * show(), which uses that activity's fragment manager.
 */
package com.belvinia.ecroandroid.ui.DLG;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.CustomControls.EditTextWithCursorControl;

/**
 * A simple dialog fragment that is controlled by the ECR service
 */

public class DLG_Fragment extends DialogFragment
{
    /**
     * Listener for dialog interaction events
     */
    public interface DialogListener
    {
        /**
         * Callback for dialog operation result (confirm/cancel)
         *
         * @param dialog
         * @param confirmed
         */
        void onDialogResult(DLG_Fragment dialog, boolean confirmed);

        /**
         * Called when the contents of the input line change
         */
        void onLineChanged();

        /**
         * Callback for characters received from Android's keyboard
         */
        void onCharReceived(String unicodeChar);

        /**
         * Callback for control (i.e. non-character) keys received from Android's keyboard
         */
        void onKeyPressed(int keyCode);
    }

    /**
     * Set through setActivity rather than taken from the fragment, because show() needs it before
     * the fragment is attached.
     */
    protected Activity mActivity;

    protected DialogListener mListener;
    /**
     * Last values given to setPrompt and setInputLine; they outlive the views and seed them when
     * the dialog is built.
     */
    protected String mPromptStr = "", mInputLineStr = "";
    private TextView mPrompt;
    private EditTextWithCursorControl mInputLine;

    public void setActivity(Activity activity)
    {
        mActivity = activity;
    }

    public void setOnDialogResultListener(DialogListener listener)
    {
        mListener = listener;
    }

    public void setPrompt(String promptStr)
    {
        mPromptStr = promptStr;

        if (mPrompt != null)
        {
            mPrompt.setText(promptStr);
        }
    }

    public void setInputLine(String inputLineStr)
    {
        mInputLineStr = inputLineStr;

        if (mInputLine != null)
        {
            // Uses setTextIgnoringChanges so the watcher's mIgnoreTextChanges check can skip text
            // pushed by the service instead of reporting it as typing.
            mInputLine.setTextIgnoringChanges(mInputLineStr);
        }
    }

    public String getInputLine()
    {
        if (mInputLine == null)
        {
            return mInputLineStr;
        }

        return mInputLine.getText().toString();
    }

    /**
     * Gives the length of the line last set by setInputLine, not of what the user typed; a null
     * line counts as 0.
     */
    public int getExpectedLineLength()
    {
        if (mInputLineStr == null)
        {
            return 0;
        }

        return mInputLineStr.length();
    }

    public void show()
    {
        // Committing queued transactions first makes isAdded() reflect a show() that is still
        // pending, so two quick calls do not add the fragment twice.
        mActivity.getFragmentManager().executePendingTransactions();

        if (!isAdded())
        {
            show(mActivity.getFragmentManager(), "Dialog");
        }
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
        mInputLine = (EditTextWithCursorControl) view.findViewById(R.id.dialog_input_line);

        mPrompt.setText(mPromptStr);
        // Set before the watcher is attached, so the initial text produces no callbacks, and the
        // watcher is seeded with this same text.
        mInputLine.setText(mInputLineStr);

        mInputLine.addTextChangedListener(new TextWatcherWithInit(mInputLine.getText().toString())
        {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                if (!mInputLine.mIgnoreTextChanges)
                {
                    // Compares the new length with the text seen on the previous call: one fewer
                    // character is reported as Delete, one more as the last character of the line,
                    // two or more fewer as Clear. For example, going from "12" to "123" sends "3".
                    // Growth by two or more and same-length replacements send nothing.
                    int difference = charSequence.length() - mPreviousStr.length();

                    if (difference == -1)
                    {
                        mListener.onKeyPressed(KeyEvent.KEYCODE_DEL);
                    } else if (difference == 1)
                    {
                        char[] typedCharArray = new char[1];
                        typedCharArray[0] = charSequence.charAt(charSequence.length() - 1);
                        mListener.onCharReceived(String.valueOf(typedCharArray[0]));
                    } else if (difference < -1)
                    {
                        mListener.onKeyPressed(KeyEvent.KEYCODE_CLEAR);
                    }
                }

                // Updated even while changes are ignored, so the next comparison starts from the
                // text now shown.
                mPreviousStr = charSequence.toString();
            }
        });

        builder.setTitle(mPromptStr);
        builder.setPositiveButton(R.string.button_confirm, null); // Set to null. We override the onclick, so its actual listener can do nothing when it's clicked
        builder.setNegativeButton(R.string.button_cancel, null);  // This way, the custom listener below will not dismiss the dialog when the Cancel button is clicked. See "dialog.setOnShowListener" below

        final AlertDialog dialog = builder.create();
        final DLG_Fragment thisFragment = this;

        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {

            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                // The buttons only exist once the dialog is shown, so their click handlers are
                // replaced here; replacing them stops AlertDialog from closing the dialog on a
                // click.
                Button button_Positive = (dialog).getButton(AlertDialog.BUTTON_POSITIVE);

                button_Positive.setContentDescription(mActivity.getResources().getString(R.string.btn_ok));
                button_Positive.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Reports confirmation without dismissing; closing is left to the
                        // listener.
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
                        // The views are emptied before the cancellation is reported, using the
                        // same ignoring setter as setInputLine for the input line.
                        mPrompt.setText("");
                        mInputLine.setTextIgnoringChanges("");
                        mListener.onDialogResult(thisFragment, false);
                    }
                });
            }
        });

        // Create the AlertDialog object and return it
        return dialog;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        Dialog dialog = getDialog();
        // Neither touching outside nor Back can cancel the dialog, so it closes only through the
        // service's flow.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * No-op TextWatcher that starts with a known previous text, so subclasses overriding
     * onTextChanged can diff against what the field held.
     */
    protected class TextWatcherWithInit implements TextWatcher
    {

        protected String mPreviousStr;

        public TextWatcherWithInit(String initialStr)
        {
            mPreviousStr = initialStr;
        }


        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    }
}
