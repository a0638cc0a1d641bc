/*
 * Binds to the TH508 printer service and forwards bitmap calls to it. start() requests the
 * binding, and the connection callback stores the service and publishes this client through a
 * static weak reference. getInstance() returns null until a connection arrives and again after a
 * disconnect. The forwarding methods return without effect while no service is bound.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceTH508;

import common.framework.app.services.ServiceClient;

import java.lang.ref.WeakReference;

public class PrinterServiceTH508Client extends ServiceClient {

	private PrinterServiceTH508 mService;

	/**
	 * Weak, so the static slot does not keep a client alive; it starts out holding null.
	 */
	private static WeakReference<PrinterServiceTH508Client> mInstance = new WeakReference<PrinterServiceTH508Client>(
			null);

	public static Object getInstance() {
		return mInstance.get();
	}

	public PrinterServiceTH508Client(Context ctx) {
		super(ctx);
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The binder is the base service's local binder, and the service it returns is cast to
			// the TH508 subclass.
			mService = (PrinterServiceTH508) ((PrinterServiceBase.LocalBinder) service).getService();
			mInstance = new WeakReference<PrinterServiceTH508Client>(PrinterServiceTH508Client.this);
		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
			mInstance = new WeakReference<PrinterServiceTH508Client>(null);
		}
	};

	public int getDownloadedBitmapSignature() {
		// Reading the field once into a local keeps a disconnect between the null check and the
		// call from causing a null dereference.
		PrinterServiceTH508 service = mService;
		// Yields 0 when no service is bound.
		return service == null ? 0 : service.getBitmapSignature();
	}

	public void setBitmap(byte[] bitmap, int width, int height, int flags) {
		PrinterServiceTH508 service = mService;
		if (service == null) {
			return;
		}

		service.setBitmap(bitmap, width, height, flags);
	}

	@Override
	public void start() {
		Intent serviceIntent = new Intent(mContext, PrinterServiceTH508.class);

		// BIND_AUTO_CREATE creates the service if it is not running, and mService is filled in
		// later by onServiceConnected.
		mContext.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void stop() {
		// If the connection has not arrived yet, stop() does not unbind.
		if (mService != null) {
			mContext.unbindService(mConnection);

			mService = null;
		}
	}

}
