/*
 * Base for payment clients: it holds the PaymentService reached through mConnection, registers
 * itself as that service's listener on connection, and then calls the serviceConnected() hook for
 * subclasses. stop() releases the binding and clears mService; reset() forwards to resetData()
 * only while connected.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.InternetServiceClient;
import com.belvinia.androidlib.services.PaymentService;

public abstract class PaymentClient extends InternetServiceClient implements PaymentService.Listener {

    protected PaymentService mService = null;

    public PaymentClient(Context context) {
        super(context);
    }


    public void stop() {
        // unbindService throws IllegalArgumentException when mConnection is not bound, so calling
        // stop() twice or before any bind is ignored.
        try {
            mContext.unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            // Not bound.
        }
        mService = null;
    }

    public void reset() {
        if (mService != null) {
            mService.resetData();
        }
    }

    @Override
    public void onBusy() {

    }

    /**
     * Subclasses must bind with this same object, because stop() unbinds exactly this connection.
     */
    protected ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = ((PaymentService.PaymentBinder) service).getInterface();
            mService.setListener(PaymentClient.this);

            // Runs after the listener is set, so the service can already call back into this
            // client when a subclass override runs.
            serviceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
        }
    };

    protected void serviceConnected() {

    }

}
