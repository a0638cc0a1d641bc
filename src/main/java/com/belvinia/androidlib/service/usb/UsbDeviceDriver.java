/*
 * Contract for a USB device driver that the service opens and closes; status codes 1 and 2 are
 * reported with the driver name.
 */
package com.belvinia.androidlib.service.usb;

import android.hardware.usb.UsbDevice;

public interface UsbDeviceDriver {

	public static int STATE_CONNECTED = 1;
	public static int STATE_DISCONNECTED = 2;
	
	public interface DeviceStatusListener{		
		void onDeviceStatus(String name, int status);
	}

	void close();
	String getName();	
	boolean isAttached(UsbDevice d);
	boolean isOpen();
	void open(UsbDevice d);
	boolean supports(UsbDevice device);
}
