package com.belvinia.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * a usb device. It may have one or more ports each of which can be opened as a {@link UsbSerialPort}.
 */
public interface UsbSerialDriver {

    /**
     * returns the raw {@link UsbDevice} backing this port
     *
     * @return the device
     */
    UsbDevice getDevice();

    /**
     * returns all ports for this driver. Can be open or closed
     *
     * @return the ports
     */
    List<UsbSerialPort> getPorts();
}
