package com.belvinia.PTMSClientV1.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.belvinia.PTMSClientV1.R;

//------------------------------------------------------------------------------
/*
User dialog - Lets the user enter information manually
usually entering some code to retrieve an order from the server

Note: At least for now only a single instance of this dialog is needed.

* */
//------------------------------------------------------------------------------
public class UserInputDialog extends AppCompatActivity {
	EditText mEditText ;

	// These are used to construct the input (intent) that configures the activities of UserInputDialog
	public static final String Tag_NumericOnlyBool = "UserInputNumericOnly";
	public static final String Tag_PromptTextStr = "UserInputPromptText";
	public static final String Tag_MaxLenInt = "QrUserInputMaxLen";

	//this will be an output (both output and input use same bundle) from the activity
	public static final String Key_UserInputStr = "UserInputStr";

	// Additional input key/ResultReceiverBundle. The dlg (this activity) uses it to notify the listner that the user has decided/entered something.
	public static final String Tag_Listener = "UserInputDialogListener";

	//---------------------------------------------------------------------
	private static UserInputDialog mInstance;
	/**
	 * Returns the dialog between its onCreate and onDestroy, otherwise null.
	 */
	public static UserInputDialog getInstance() {
		return mInstance;
	}

	//---------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only the most recently created dialog is held; onDestroy clears it again.
		mInstance=this;
		setContentView(R.layout.user_entry_dialog);
		//Get the intent that started this activity, and extract the string
		Intent intent = getIntent();
		String PromptText = intent.getStringExtra(Tag_PromptTextStr);
		// A missing prompt extra falls back to an empty title.
		if (null==PromptText) PromptText="";
		this.setTitle(PromptText);

		mEditText=findViewById(R.id.user_input);

		//----------------------------------------
		// Set the EditText input mode - Numeric or not
		int inputType = EditorInfo.TYPE_CLASS_TEXT;
		// A missing flag means free text input.
		boolean bNumericOnly = intent.getBooleanExtra(Tag_NumericOnlyBool, false);
		if (bNumericOnly) {
			inputType = EditorInfo.TYPE_CLASS_NUMBER ;
		}
		mEditText.setInputType(inputType);

		//----------------------------------------
		// Set optional Max length filter
		int maxlen=intent.getIntExtra(Tag_MaxLenInt, -1);
		// The default of -1 and any value of zero or less leave the length unlimited; a value of 6
		// caps the entry at six characters. setFilters replaces any filters the layout set.
		if (maxlen>0) {
			mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlen)});
		}

		if (getSupportActionBar() != null)
		{
			getSupportActionBar().hide(); // Hide/Show Action (tool)bar in each activity separately
		}
	}

	//---------------------------------------------------------------------
	@Override
	public boolean onTouchEvent(@NonNull MotionEvent motionEvent) {
		// Touches outside the dialog are not consumed; all others are.
		if (motionEvent.getAction()==MotionEvent.ACTION_OUTSIDE) {
			return false;
		}
		return true;
	}

	//---------------------------------------------------------------------
	@Override
	public void onBackPressed() {
		// The starting intent must carry a ResultReceiver under Tag_Listener; every exit path
		// reads it from there.
		ResultReceiver listener = getIntent().getParcelableExtra(UserInputDialog.Tag_Listener);
		// Back reports a cancel before finishing, so the caller gets the same result as from the
		// Cancel button.
		listener.send(RESULT_CANCELED, new Bundle());
		super.onBackPressed();
	}

	//---------------------------------------------------------------------
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	//---------------------------------------------------------------------
	public void onOkClick (View view) {
		ResultReceiver listener = getIntent().getParcelableExtra(UserInputDialog.Tag_Listener);
		Bundle bundle;
		bundle = new Bundle();
		// The text is sent as typed, so an empty entry still arrives with RESULT_OK.
		bundle.putString(UserInputDialog.Key_UserInputStr, mEditText.getText().toString());
		listener.send(RESULT_OK, bundle);
		// The result is sent before finishing, so the listener is notified before the dialog goes
		// away.
		finish();
	}

	//---------------------------------------------------------------------
	//---------------------------------------------------------------------
	public void onCancelClick(View view) {
		ResultReceiver listener = getIntent().getParcelableExtra(UserInputDialog.Tag_Listener);
		listener.send(RESULT_CANCELED, new Bundle());
		finish();
	}

	//---------------------------------------------------------------------
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Prevents getInstance from handing out a destroyed activity.
		mInstance=null;
	}

	//---------------------------------------------------------------------
	//---------------------------------------------------------------------
}
//------------------------------------------------------------------------------
