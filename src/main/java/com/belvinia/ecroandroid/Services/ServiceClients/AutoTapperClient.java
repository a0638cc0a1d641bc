/*
 * Connects the app to the local AutoTapperService: start requests a bind, the connection callback
 * stores the service object taken from its LocalBinder, and showSettings forwards to it. The
 * static weak reference exposes this client through getInstance only after a connection arrives,
 * and it is cleared on disconnect. stop clears the service but not that reference.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.autotapper.AutoTapperService;

import java.lang.ref.WeakReference;

public class AutoTapperClient extends ServiceClient {
    /**
     * Weak, so this registry does not keep a client alive; getInstance returns null before a
     * connection, after a disconnect, or once the client is collected.
     */
    private static WeakReference<AutoTapperClient> mInstance = new WeakReference<AutoTapperClient>(null);

    public static AutoTapperClient getInstance() {
        return mInstance.get();
    }

    private AutoTapperService mAutoTapperService;

    private boolean mBound;

    public AutoTapperClient(Context applicationcontext) {
        super(applicationcontext);
    }

    @Override
    //Start the AutoTapperService
    public void start() {
        final Intent intent = new Intent(mContext, AutoTapperService.class);
        // bindService returns false when the bind cannot be made, which leaves mBound false so
        // stop skips unbindService.
        mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    //'Unbind' from the AutoTapperService.
    public void stop() {
        // Unbinds whenever a bind is held, whether or not a connection has arrived.
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
            mAutoTapperService = null;
        }
    }

    //Create connection to the AutoTapperService
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName className, final IBinder binder) {
            mAutoTapperService = ((AutoTapperService.LocalBinder) binder).getService();
            mInstance = new WeakReference<AutoTapperClient>(AutoTapperClient.this);
        }

        @Override
        public void onServiceDisconnected(final ComponentName arg0) {
            mAutoTapperService = null;
            mInstance = new WeakReference<AutoTapperClient>(null);
        }
    };

    //Show the AutoTapper settings
    public void showSettings() {
        // Does nothing until onServiceConnected has run, and again after stop or a disconnect
        // clears the service.
        if (mAutoTapperService != null) {
            mAutoTapperService.showSettings();
        }
    }
}
