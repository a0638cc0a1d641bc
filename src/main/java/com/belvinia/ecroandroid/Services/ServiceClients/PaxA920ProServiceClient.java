/*
 * Binds to the PaxA920Pro service on start() and, once connected, registers a payment-app
 * connection listener that reinitialises licence-check variables through CodeProtection. mBound
 * records whether bindService accepted the request, and stop() uses it to decide whether to
 * unbind. mService is null outside a live connection. getInstance() returns the last constructed
 * client, or null once it has been collected.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.Features.CodeProtection.CodeProtection;
import com.belvinia.paxa920pro.PaxA920ProService;

import java.lang.ref.WeakReference;

public class PaxA920ProServiceClient extends ServiceClient {

	private static WeakReference<PaxA920ProServiceClient> mInstance = new WeakReference<>(null);

	
	/**
	 * Package-private, so classes in this package can read it; null when not connected.
	 */
	PaxA920ProService mService;
	private boolean mBound;

	public PaxA920ProServiceClient(Context context) {
		super(context);
		mInstance = new WeakReference<>(this);
	}
	
	
	public static PaxA920ProServiceClient getInstance() {
		return mInstance.get();
	}

	@Override
	public void start() {
		Intent intent = new Intent(mContext, PaxA920ProService.class);
    	// bindService returns false when the service cannot be bound, which leaves mBound false so
    	// stop() skips unbindService.
    	mBound = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void stop() {
		// Unbinds whenever a binding was made, even if the connection has not completed yet.
		if (mBound) {
			mContext.unbindService(mServiceConnection);
			mBound = false;
		}
		mService = null;
	}

	// defines callbacks for service binding, passed to bindService()
    protected ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
        	mService = ((PaxA920ProService.PaxA920ProClientBinder) service).getService();
        	// The listener builds a new CodeProtection each time the service reports a payment-app
        	// connection.
        	mService.setPaymentAppConnectionListener(()->{
				new CodeProtection(mContext).InitLicenceCheckVariables(mContext);
			});
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        	mService = null;			
        }
    };
}
