/*
 * Binds USBdeviceService and, once the binding is established, registers with that service a new
 * UsbSerialDevice built around this client. stop unbinds only after start has bound. Device status
 * callbacks arrive here but are ignored.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.androidlib.services.usbdevice.USBdevice;
import com.belvinia.androidlib.services.usbdevice.USBdeviceService;
import com.belvinia.ecroandroid.Services.UsbSerial.UsbSerialDevice;

public class USBSerialServiceClient extends ServiceClient implements USBdevice.Listener {

	private USBdeviceService mUsbDeviceService;
	private boolean mBound;

	protected ServiceConnection mUsbDeviceServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mUsbDeviceService = ((USBdeviceService.UsbDeviceServiceBinder) service).getService();
			// A new UsbSerialDevice is added on each connection callback, so a service that
			// reconnects receives another device object.
			mUsbDeviceService.addDevice(new UsbSerialDevice(USBSerialServiceClient.this));
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mUsbDeviceService = null;
		}
	};

    public USBSerialServiceClient(Context context) {
        super(context);
    }

	//----------------------------------------------------------------------------------------------------------
	@Override
	public void start() {
		Intent intent = new Intent(mContext, USBdeviceService.class);
		mContext.bindService(intent, mUsbDeviceServiceConnection, Context.BIND_AUTO_CREATE);
		// The boolean result of bindService is ignored; the flag records only that start requested
		// a binding.
		mBound = true;
	}
	//----------------------------------------------------------------------------------------------------------
	@Override
	public void stop() {

		// Unbinds whenever start() has bound the service.
		if (mBound) {
			// Cleared before unbinding, so a second stop call does nothing.
			mBound = false;
			mContext.unbindService(mUsbDeviceServiceConnection);
			mUsbDeviceService = null;
		}
	}

	@Override
	public void onDeviceStatusChanged(String path, int status) {

	}
}
