/*
 * Receives the result code that QrActivity sends from onDestroy and forwards it to a Listener.
 * RESULT_ABORT calls onQrAbort, RESULT_OK calls onQrOk, and RESULT_CANCELED, from either the
 * cancel button or an image touch, calls onQrCancelledByTouch; any other code is ignored.
 */
package com.belvinia.androidlib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class QrActivityListener extends ResultReceiver {
    protected Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onQrAbort();
        void onQrOk();
        void onQrCancelledByTouch();
    }

    public QrActivityListener(Listener listener) {
        // The Handler binds to the constructing thread's Looper, so that thread must have one, and
        // the callbacks run on it.
        super(new Handler());
        mListener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Abort is checked first; its value 100 differs from RESULT_OK (-1) and RESULT_CANCELED
        // (0).
        if(resultCode == QrActivity.RESULT_ABORT){
            mListener.onQrAbort();
            return;
        }
                if (resultCode == Activity.RESULT_OK) {
                    mListener.onQrOk();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    mListener.onQrCancelledByTouch();
                }
    }
}
