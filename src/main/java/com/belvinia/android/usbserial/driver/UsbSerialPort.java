package com.belvinia.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.Closeable;
import java.io.IOException;

/**
 * One serial port of a {@link UsbSerialDriver}.
 */
public interface UsbSerialPort extends Closeable {

    int PARITY_NONE = 0;
    int PARITY_ODD = 1;
    int PARITY_EVEN = 2;

    /**
     * Opens the port on a connection that the caller got from UsbManager.openDevice.
     */
    void open(UsbDeviceConnection connection) throws IOException;

    boolean isOpen();

    /**
     * @param parity one of the PARITY_ values
     */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /**
     * @return the number of bytes read, 0 when nothing arrived within the timeout
     */
    int read(byte[] dest, int timeoutMs) throws IOException;

    void write(byte[] src, int timeoutMs) throws IOException;

    @Override
    void close() throws IOException;
}
