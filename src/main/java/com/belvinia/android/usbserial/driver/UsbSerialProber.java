package com.belvinia.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the attached USB devices that a driver of this package can serve.
 */
public class UsbSerialProber {

    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber();
    }

    public List<UsbSerialDriver> findAllDrivers(final UsbManager usbManager) {
        final List<UsbSerialDriver> result = new ArrayList<>();
        for (final UsbDevice device : usbManager.getDeviceList().values()) {
            final UsbSerialDriver driver = probeDevice(device);
            if (driver != null) {
                result.add(driver);
            }
        }
        return result;
    }

    /**
     * @return a driver for the device, or null when it has no CDC data interface
     */
    public UsbSerialDriver probeDevice(final UsbDevice device) {
        return CdcAcmSerialDriver.findDataInterface(device) >= 0 ? new CdcAcmSerialDriver(device) : null;
    }
}
