/*
 * Binds to PsdkService and keeps the service object handed back through its PsdkClientBinder.
 * start binds with BIND_AUTO_CREATE, and the connection callback sets mPsdkService asynchronously.
 * stop unbinds only if binding succeeded, then clears the reference. The constructor registers the
 * object as the static instance.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.psdk.PsdkService;

import java.lang.ref.WeakReference;

public class PsdkServiceClient extends ServiceClient {

    /**
     * Weak so the static does not keep the client alive; getInstance returns the last constructed
     * client or null.
     */
    private static WeakReference<PsdkServiceClient> mInstance = new WeakReference<>(null);
    private PsdkService mPsdkService;
    private boolean mBound;

    public PsdkServiceClient(final Context context) {
        super(context);
        mInstance = new WeakReference<>(this);
    }

    public static PsdkServiceClient getInstance() {
        return mInstance.get();
    }

    @Override
    public void start() {
        Intent intent = new Intent(mContext, PsdkService.class);
        mBound = mContext.bindService(intent, mPsdkServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop() {
        if (mBound) {
            mContext.unbindService(mPsdkServiceConnection);
            mBound = false;
        }
        mPsdkService = null;
    }

    protected ServiceConnection mPsdkServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The cast requires the binder to be a PsdkClientBinder; a different binder throws
            // ClassCastException.
            mPsdkService = ((PsdkService.PsdkClientBinder) binder).getService();
        }

        public void onServiceDisconnected(ComponentName className) {
            mPsdkService = null;
        }
    };
}
