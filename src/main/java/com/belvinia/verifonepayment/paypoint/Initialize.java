/*
 * Background job that brings a PayPoint online. Once a device name is set, it calls setup and then
 * connect, and it turns any exception from those steps into a single onInitializeFailed report.
 */
package com.belvinia.verifonepayment.paypoint;

import android.content.Context;
import android.util.Log;

import com.belvinia.androidlib.Exceptions.ServiceNotInitializedException;
import com.belvinia.androidlib.services.PaymentThread;

public class Initialize extends PaymentThread {
    private PayPoint mPayPoint;
    private Context mContext;
    private Listener mListener;

    public interface Listener {
        void onInitializeFailed(String failedReason);
    }

    public Initialize(Context context, PayPoint payPoint, Listener listener) {
        mContext = context;
        mPayPoint = payPoint;
        mListener = listener;
        Log.d(mPayPoint.LOG_TAG, "Initialize create");
    }

    @Override
    public void run() {
        Log.d(mPayPoint.LOG_TAG, "Initialize start");
        try
        {
            mContext.getSharedPreferences(PayPointProvider.PREFERENCES_NAME, Context.MODE_PRIVATE);

            // A null device name means setDeviceName was never called; the exception lands in the
            // catch below like any other failure.
            if (mPayPoint.getDeviceName() == null)
                throw new ServiceNotInitializedException();
            mPayPoint.setup();
            mPayPoint.connect();
        }
        catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onInitializeFailed(e.getMessage());
            }
        }
    }

    public static class PayPointInitStrings {
        public String IP;
    }

    static public PayPointInitStrings getPayPointInitStrings(Context context) {
        PayPointInitStrings params = new PayPointInitStrings();
        // Errors while opening the preferences are printed and swallowed, so a params object is
        // always returned.
        try {
            context.getSharedPreferences(PayPointProvider.PREFERENCES_NAME, Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
