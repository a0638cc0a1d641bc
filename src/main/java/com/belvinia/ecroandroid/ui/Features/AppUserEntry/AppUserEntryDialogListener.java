package com.belvinia.ecroandroid.ui.Features.AppUserEntry;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Bridges the dialog's ResultReceiver results to a Listener. RESULT_OK passes the typed text, with
 * null turned into an empty string; RESULT_CANCELED calls the cancel method, and any other code is
 * ignored.
 */
public class AppUserEntryDialogListener extends ResultReceiver
{
    public interface Listener {
        void onUserEntryOk(final String userEntryStr);
        void onUserEntryCancelled();
    }

    protected Listener mListener;
    public void setListener(Listener listener) {
        mListener = listener;
    }

    public AppUserEntryDialogListener(final Listener listener)
    {
        // The no-argument Handler binds to the current thread's Looper, so results arrive on the
        // constructing thread, which must have a Looper.
        super(new Handler());
        mListener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if(resultCode == Activity.RESULT_OK) {
            final String peerStr = resultData.getString(AppUserEntryDialog.Key_UserEntryStr);
            // mListener must be non-null here and in the cancel branch, since both call it
            // directly.
            mListener.onUserEntryOk(peerStr != null ? peerStr : "");
        }
        else if (resultCode == Activity.RESULT_CANCELED) {
            mListener.onUserEntryCancelled();
        }
    }
}
