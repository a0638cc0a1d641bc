/*
 * Tracks one USB payment terminal: isSupported accepts only two fixed vendor/product ID pairs,
 * open stores the device and marks it opened, and close clears both. Each change is reported to
 * the optional Listener with the device name and a status code, 1 on open and 2 on close.
 * getDeviceName reads the stored device, so it returns null whenever none is held.
 */
package com.belvinia.netspayment.netsdevice;

import android.hardware.usb.UsbDevice;

import com.belvinia.androidlib.services.usbdevice.USBdevice;

public class NetsTerminalDevice implements USBdevice {
    private static final int VENDOR_ID_1 = 1947;
    private static final int PRODUCT_ID_1 = 40;

    private static final int VENDOR_ID_2 = 2816;
    private static final int PRODUCT_ID_2 = 132;

    private final Listener mListener;
    private UsbDevice mUsbDevice;
    private boolean mOpened;

    public NetsTerminalDevice(Listener listener) {
        mListener = listener;
    }

    @Override
    public void open(UsbDevice device) {
        // A second open while one device is held is ignored, so a new device only takes effect
        // after close.
        if (!mOpened) {
            openDevice(device);
        }
    }

    @Override
    public void close() {
        if (mOpened) {
            closeDevice();
        }
    }

    @Override
    public boolean isSupported(UsbDevice device) {
        // Vendor and product must match as a pair; a vendor ID from one pair with the product ID
        // of the other returns false.
        if ((device.getVendorId() == VENDOR_ID_1) && (device.getProductId() == PRODUCT_ID_1)) {
            return true;
        }
        if ((device.getVendorId() == VENDOR_ID_2) && (device.getProductId() == PRODUCT_ID_2)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isOpened() {
        return mOpened;
    }

    @Override
    public boolean isEqual(UsbDevice usbDevice) {
        return mUsbDevice.equals(usbDevice);
    }

    @Override
    public String getDeviceName() {
        String devicePort = null;
        if (mUsbDevice != null) {
            devicePort = mUsbDevice.getDeviceName();
        }
        return devicePort;
    }

    private void openDevice(UsbDevice device) {
        mUsbDevice = device;
        mOpened = true;

        if (mListener != null) {
            mListener.onDeviceStatusChanged(mUsbDevice.getDeviceName(), 1);
        }
    }

    private void closeDevice() {
        if (mUsbDevice != null) {
            // The name is read before the reference is nulled because the listener is notified
            // after the state is cleared.
            String deviceId = mUsbDevice.getDeviceName();
            mOpened = false;
            mUsbDevice = null;

            if (mListener != null) {
                mListener.onDeviceStatusChanged(deviceId, 2);
            }
        }
    }
}
