/*
 * Contract for a driver that the USB service matches to attached hardware through isSupported,
 * opens with the matched device, and closes again; the status codes are 1 (ready) and 2 (closed).
 */
package com.belvinia.androidlib.services.usbdevice;

import android.hardware.usb.UsbDevice;

public interface USBdevice
{
    static final int USB_DEVICE_READY  = 1;
    static final int USB_DEVICE_CLOSED = 2;

    // Each USBdevice must have its name for logging
    public String getDeviceName();
    
    public boolean isSupported(UsbDevice usbDevice);
    public void open(UsbDevice usbDevice);
    public void close();
    public boolean isOpened();
    public boolean isEqual(UsbDevice usbDevice);

    public interface Listener
    {
        public void onDeviceStatusChanged(String deviceName, int status);
    }
}
