package com.belvinia.ecroandroid.ui.CustomControls;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.PasswordHelper;

/**
 * A custom Dialog that contains a password entry field and buttons to confirm and cancel the password entry action.
 */
public class PasswordDialog extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener
{
    /**
     * Used as the log tag in onEditorAction.
     */
    private final String TAG = getClass().getSimpleName();
    private Activity mActivity;
    private OnPasswordDialogResultListener mListener;
    private EditText mPasswordText;

    /**
     * Constructor
     * @param activity activity that creates the dialog
     */
    public PasswordDialog(Activity activity)
    {
        super(new ContextThemeWrapper(activity, R.style.Theme_Dialog));

        mActivity = activity;
    }

    /**
     * Set a listener that is notified when the user confirms or cancels the password entry operation
     * @param listener
     */
    public void setOnPasswordDialogResultListener(OnPasswordDialogResultListener listener)
    {
        // May be null; cancel then only dismisses the dialog.
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(mActivity.getResources().getString(R.string.dialog_title_enter_password));
        setContentView(R.layout.dialog_password);

        Button confirmButton = (Button) findViewById(R.id.dialog_password_confirm_button);
        Button cancelButton = (Button) findViewById(R.id.dialog_password_cancel_button);
        mPasswordText = (EditText) findViewById(R.id.dialog_password_edittext);

        // Configure the password EditText to mask characters
        mPasswordText.setInputType(mActivity.getResources().getInteger(R.integer.password_input_type));

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        mPasswordText.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dialog_password_confirm_button:
                checkPasswordAndFinish();
                break;
            case R.id.dialog_password_cancel_button:
                // The listener is told about the cancel before the dialog closes.
                if (mListener != null)
                {
                    mListener.onPasswordDialogResult(mActivity, false);
                }
                dismiss();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        Log.d(TAG, "Editor action: " + String.valueOf(actionId));

        boolean returnCode = false;

        switch (actionId)
        {
            // Both actions run the same check, so Enter on a hardware keyboard and Done on the
            // soft keyboard behave the same.
            case EditorInfo.IME_NULL: // Pressing Enter/Return key always returns IME_NULL, instead of defaulting to IME_ACTION_DONE
            case EditorInfo.IME_ACTION_DONE: // Triggered from TextView, for example when clicking the Done button in Android's standard keyboard
                checkPasswordAndFinish();
                // Returning true consumes the action, so the IME does not run its own default
                // handling.
                returnCode = true;
                break;
            // Other actions return false, which leaves them to the default handling.
            default:
                break;
        }

        return returnCode;
    }

    /**
     * Check validity of the entered password and close dialog if the password was correct or return an error otherwise.
     */
    private void checkPasswordAndFinish()
    {
            String enteredPassword = mPasswordText.getText().toString();
            // The whole entered text is compared, including any leading or trailing spaces.
            if (PasswordHelper.isCorrectAdminPassword(mActivity, enteredPassword))
            {
                // A correct password closes the dialog only when a listener is set. Without a
                // listener the dialog stays open.
                if (mListener != null)
                {
                    mListener.onPasswordDialogResult(mActivity, true);
                    dismiss();
                }
            }
            else
            {
                // A wrong password leaves the dialog open and keeps the text, so the user can
                // correct it.
                Toaster.ShowLong(mActivity, mActivity.getResources().getString(R.string.wrong_password));
            }
    }

    /**
     * Listener interface
     */
    public interface OnPasswordDialogResultListener
    {
        /**
         * Called when the user confirms or cancels the password entry operation
         * @param activity activity that created the dialog
         * @param confirmed true if the user confirmed the operation with a correct password
         */
        void onPasswordDialogResult(Activity activity, boolean confirmed);
    }
}
