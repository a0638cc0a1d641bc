package com.belvinia.PTMSClientV1.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/*
 * A ResultReceiver is a basic Parcelable class that allows passing of a callback between two processes.
 * A process (like a different Activity) that wants to allow that asynchronous result to be returned
 * passes an instance of this "listener" to another process/Activity, which then reports
 * the outcome through the Listener callbacks.
*/
public class UserInputDialogListener extends ResultReceiver {

	//------------------------------------------------------------------------------
	public interface Listener {
		void onUserInputOk(String strInput);
		void onUserInputCancelled();
	}

	protected Listener mListener;

	//------------------------------------------------------------------------------
	public void setListener(Listener listener) {
		mListener = listener;
	}

	//------------------------------------------------------------------------------
	public UserInputDialogListener(Listener listener) {
		// The no-argument Handler binds to the constructing thread's Looper. Results are delivered
		// on that thread, so build this on a thread with a Looper.
		super(new Handler());
		mListener = listener;
	}

	//------------------------------------------------------------------------------
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (resultCode == Activity.RESULT_OK) {
			// Result codes other than OK and CANCELED are ignored.
			String sResult = resultData.getString(UserInputDialog.Key_UserInputStr);
			// A missing string becomes empty, so onUserInputOk never receives null.
			if (null==sResult) sResult="";
			mListener.onUserInputOk(sResult);

		} else if (resultCode == Activity.RESULT_CANCELED) {
			mListener.onUserInputCancelled();
		}
	}

	//------------------------------------------------------------------------------
}
