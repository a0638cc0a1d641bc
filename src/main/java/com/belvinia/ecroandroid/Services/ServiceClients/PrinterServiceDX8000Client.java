/*
 * Client for the DX8000 printer service: start() binds, the connection callback keeps the
 * Dx8000PrinterService, and stop() releases the binding and clears the reference. It offers no
 * bitmap methods. getInstance() returns the last constructed client, or null once it has been
 * collected.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;
import com.belvinia.ecroandroid.peripherals.printer.dx8000.Dx8000PrinterService;

import java.lang.ref.WeakReference;

public class PrinterServiceDX8000Client  extends ServiceClient {
	private static WeakReference<PrinterServiceDX8000Client> mInstance = new WeakReference<>(null);
	
	private Dx8000PrinterService mService;
	private boolean mBound;

	public PrinterServiceDX8000Client(Context context) {
		super(context);
		mInstance = new WeakReference<>(this);
	}


	public static PrinterServiceDX8000Client getInstance() {
		return mInstance.get();
	}
	
	public void start() {
		Intent intent = new Intent(mContext, Dx8000PrinterService.class);
		mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		// Set true without checking the bindService result, so any stop() after start() calls
		// unbindService.
		mBound = true;
	}
	
	@Override
	public void stop() {
		// A stop before the connection completes still releases the binding.
		if (mBound) {
			mContext.unbindService(mConnection);
			mBound = false;
			// Cleared only inside the branch, so a stop() without a prior start() leaves mService
			// unchanged.
			mService = null;
		}
	}
	
	
	// defines callbacks for service binding, passed to bindService()
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
        	// Cast through the shared PrinterServiceBase binder; a binder from another service
        	// type fails with ClassCastException.
        	mService = (Dx8000PrinterService) ((PrinterServiceBase.PrinterServiceBinder) service).getInterface();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        	mService = null;
        }
    };
}
