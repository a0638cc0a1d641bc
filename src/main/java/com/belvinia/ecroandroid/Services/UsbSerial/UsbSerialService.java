/*
 * Adapts a generic USB device service to serial devices by supplying a serial device handler and
 * the broadcast action strings for attachment and permission, and logs service creation and
 * destruction.
 */
package com.belvinia.ecroandroid.Services.UsbSerial;

import android.util.Log;

import device.access.android.usb.service.UsbDeviceHandler;
import device.access.android.usb.service.UsbDeviceService;

public class UsbSerialService extends UsbDeviceService {
    /**
     * Public, unlike the attached action, so other classes can reference the permission action
     * string.
     */
    public static final String USB_PERMISSION_ACTION = "com.belvinia.ecroandroid.peripherals.usbSerial.USB_PERMISSION";
    private static final String DEVICE_ATTACHED_ACTION = "com.belvinia.ecroandroid.peripherals.usbSerial.ACTION_USB_DEVICE_ATTACHED";

    private final String logTag = getClass().getName();

    @Override
    protected UsbDeviceHandler createDeviceHandler() {
        // Passes the inherited usbManager field and this service to the handler.
        return new UsbSerialDeviceHandler(usbManager, this);
    }

    @Override
    protected String getDeviceAttachedAction() {
        return DEVICE_ATTACHED_ACTION;
    }

    @Override
    protected String getUsbPermissionAction() {
        return USB_PERMISSION_ACTION;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "onDestroy");
    }
}
