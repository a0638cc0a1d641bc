/*
 * Adapts the shared USB service base to the payment terminal. It supplies its own permission and
 * device-attached intent action strings, and it builds a NetsTerminalConnection around the
 * inherited usbDriver.
 */
package com.belvinia.ecroandroid.peripherals.NetsTerminalDevice;

import com.belvinia.ecroandroid.peripherals.usb.UsbConnection;
import com.belvinia.ecroandroid.peripherals.usb.UsbServiceBase;

public class NetsTerminalDeviceService extends UsbServiceBase
{
    /**
     * Both are constants, so each getter returns the same package-prefixed string on every call.
     */
    private static final String usbPermissionAction = "com.belvinia.ecroandroid.peripherals.NetsTerminalDevice.USB_PERMISSION";
    private static final String deviceAttachedAction = "com.belvinia.ecroandroid.peripherals.NetsTerminalDevice.ACTION_USB_DEVICE_ATTACHED";

    @Override
    protected String getUsbPermissionAction() {
        return usbPermissionAction;
    }

    @Override
    protected String getDeviceAttachedAction() {
        return deviceAttachedAction;
    }

    @Override
    protected UsbConnection createConnection()
    {
        // Make connection between the service and the usb device driver
        return new NetsTerminalConnection(usbDriver, this);
    }
}
