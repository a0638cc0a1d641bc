/*
 * Activity used as a text-entry prompt. The caller passes a title and a ResultReceiver in the
 * intent extras. OK sends RESULT_OK with the typed text under Key_UserEntryStr; Cancel and Back
 * send RESULT_CANCELED with an empty bundle, and then the activity finishes. A static reference to
 * the newest instance is kept from onCreate until that instance's onDestroy.
 */
package com.belvinia.ecroandroid.ui.Features.AppUserEntry;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.belvinia.ecroandroid.R;

public class AppUserEntryDialog extends AppCompatActivity
{
    public static final String Tag_PromptTextStr = "UserInputPromptText";
    public static final String Key_UserEntryStr = "UserEntryStr";
    public static final String Tag_Listener = "AppUserEntryDialogListener";


    EditText mEditText;

    private static AppUserEntryDialog mInstance;
    public static AppUserEntryDialog getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Any later onCreate overwrites this, so getInstance returns the most recently created
        // dialog, or null after it is destroyed.
        mInstance = this;

        setContentView(R.layout.app_user_entry_dialog);

        String title = getIntent().getStringExtra(Tag_PromptTextStr);
        // A missing prompt extra gives an empty title.
        setTitle (title != null ? title : "");

        mEditText = findViewById(R.id.user_input);

        // Hide AppBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Ignore all touches outside the dialog
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
        {
            return false;
        }

        // Every other touch is reported as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The Tag_Listener extra must be present or send throws; the result goes out before super
        // finishes the activity.
        ResultReceiver receiver = getIntent().getParcelableExtra(Tag_Listener);
        receiver.send(Activity.RESULT_CANCELED, new Bundle());
        super.onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Sends the current text, possibly empty, and then finishes, so the receiver gets exactly one
     * result per click.
     */
    public void onOkClick(View v)
    {
        ResultReceiver receiver = getIntent().getParcelableExtra(Tag_Listener);
        Bundle b = new Bundle();
        b.putString(Key_UserEntryStr, mEditText.getText().toString());
        receiver.send(Activity.RESULT_OK, b);
        finish();
    }

    public void onCancelClick(View v)
    {
        ResultReceiver receiver = getIntent().getParcelableExtra(Tag_Listener);
        receiver.send(Activity.RESULT_CANCELED, new Bundle());
        finish();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Cleared after super.onDestroy(), unless a newer instance has already replaced it.
        if (mInstance == this) mInstance = null;
    }
}
