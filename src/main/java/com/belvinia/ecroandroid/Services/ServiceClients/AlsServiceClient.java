/*
 * Binds to AlsService when started and keeps the binder's service object while the connection
 * lasts, calling its initialize on each connection. start and stop bracket the binding; mBound
 * records whether bindService succeeded, so stop only unbinds what was bound.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.alsservice.AlsService;
import com.belvinia.androidlib.modules.BaseModule;

public class AlsServiceClient extends BaseModule {
    private AlsService mService;
    private boolean mBound;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            AlsService.AlsServiceBinder binder = (AlsService.AlsServiceBinder) service;
            // mService stays null until this callback runs, which happens asynchronously after
            // start returns.
            mService = binder.getService();
            mService.initialize();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    public AlsServiceClient(Context context) {
        super(context);
    }

    @Override
    public void start() {
        Intent service = new Intent(mContext, AlsService.class);
        mBound = mContext.bindService(service, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop() {
        if (mBound) {
            mBound = false;
            mContext.unbindService(mConnection);
            // Cleared here too because Android does not call onServiceDisconnected for an explicit
            // unbindService.
            mService = null;
        }
    }
}
