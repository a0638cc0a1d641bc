/*
 * Adapts the generic USB device service to the Nets terminal by supplying its two intent action
 * strings and a factory that builds the device handler.
 */
package com.belvinia.netspayment.netsdevice;

import com.belvinia.androidlib.services.usbdevice.UsbDeviceHandler;
import com.belvinia.androidlib.services.usbdevice.UsbDeviceService;

public class NetsTerminalDeviceService extends UsbDeviceService {


    private final static String usbPermissionAction = "com.belvinia.ecroandroid.peripherals.NetsTerminalDevice.USB_PERMISSION";
    private final static String deviceAttachedAction = "com.belvinia.ecroandroid.peripherals.NetsTerminalDevice.ACTION_USB_DEVICE_ATTACHED";

    @Override
    protected String getUsbPermissionAction() {
        return usbPermissionAction;
    }

    @Override
    protected String getDeviceAttachedAction() {
        return deviceAttachedAction;
    }


    @Override
    protected UsbDeviceHandler createDevice() {
        // Passes the inherited context and this service itself into each new handler.
        return new NetsTerminalDevice(context, this);
    }

}
