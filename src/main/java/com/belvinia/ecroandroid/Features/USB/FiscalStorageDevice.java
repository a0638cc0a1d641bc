/*
 * Represents a USB fiscal storage device to the USB device framework. isSupported matches it by
 * vendor and product id, open stores the UsbDevice, and isOpened is just whether a device is held.
 * On SunMi P2 SE and P3 compatible models it also reports attach and detach to a
 * SystemMonitoringService listener, together with whether the storage is mounted. The attach
 * report is posted two seconds later on a Handler, and close cancels that pending report before
 * sending the detach one.
 */
package com.belvinia.ecroandroid.Features.USB;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.util.Log;

import com.belvinia.androidlib.services.usbdevice.USBdevice;
import com.belvinia.ecroandroid.Application.MiniPosApplication;
import com.belvinia.ecroandroid.Services.SystemMonitoringService;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

public class FiscalStorageDevice implements USBdevice {
    private UsbDevice mUsbDevice;
    private Handler mAttachHandler;
    private final SystemMonitoringService.Listener mListener;

    public FiscalStorageDevice(SystemMonitoringService.Listener listener) {
        mListener = listener;
    }

    @Override
    public void open(UsbDevice usbDevice) {
        this.mUsbDevice = usbDevice;

        if (DeviceSpecificsHelper.isModelSunMi_P2_SECompatible() || DeviceSpecificsHelper.isModelSunMi_P3Compatible()) {
            //Update listener with some delay
            mAttachHandler = new Handler();
            mAttachHandler.postDelayed(() -> {
                boolean mounted = DeviceSpecificsHelper.isMountUsbFiscalStorage(MiniPosApplication.getAppContext());

                // The mount check is made when the delayed runnable fires, not at the moment open
                // is called.
                mListener.onFiscalUsbStorageStatusUpdate(true, true, mounted);
                Log.d("USB Fiscal Storage", "USB Fiscal attached. mounted=" + mounted);
            }, 2000);
        }
    }

    @Override
    public void close() {
        if (isOpened()) {
            if (DeviceSpecificsHelper.isModelSunMi_P2_SECompatible() || DeviceSpecificsHelper.isModelSunMi_P3Compatible()) {
                if (mAttachHandler != null) {
                    // A null token removes every pending callback and message, so an attach report
                    // that is still waiting cannot arrive after the detach report.
                    mAttachHandler.removeCallbacksAndMessages(null);
                }
                boolean mounted = DeviceSpecificsHelper.isMountUsbFiscalStorage(MiniPosApplication.getAppContext());

                mListener.onFiscalUsbStorageStatusUpdate(true, false, mounted);
                Log.d("USB Fiscal Storage", "USB Fiscal detached. mounted=" + mounted);

                mUsbDevice = null;
            }
        }
    }

    @Override
    public boolean isSupported(UsbDevice usbDevice) {
        // True when either vendor/product id pair matches; the vendor and the product must both
        // match within a pair.
        return (usbDevice.getVendorId() == 0x1fc9 && usbDevice.getProductId() == 0x2045) ||
               (usbDevice.getVendorId() == 0x0483 && usbDevice.getProductId() == 0x572a);
    }

    @Override
    public boolean isOpened() {
        return mUsbDevice != null;
    }

    @Override
    public boolean isEqual(UsbDevice usbDevice) {
        return mUsbDevice.equals(usbDevice);
    }

    @Override
    public String getDeviceName() {
        // Returns null when no device is open.
        if (mUsbDevice != null) {
            return mUsbDevice.getDeviceName();
        }
        else {
            return null;
        }
    }
}
