package com.belvinia.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import com.belvinia.android.usbserial.util.MonotonicClock;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Driver for USB CDC ACM devices (class 0x0A data interface with bulk in/out endpoints).
 */
public class CdcAcmSerialDriver implements UsbSerialDriver {

    private static final int SET_LINE_CODING = 0x20;
    private static final int USB_RT_ACM = UsbConstants.USB_TYPE_CLASS | 0x01;

    private final UsbDevice mDevice;
    private final UsbSerialPort mPort;

    public CdcAcmSerialDriver(final UsbDevice device) {
        mDevice = device;
        mPort = new CdcAcmSerialPort();
    }

    static int findDataInterface(final UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public UsbDevice getDevice() {
        return mDevice;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(mPort);
    }

    private class CdcAcmSerialPort implements UsbSerialPort {

        private UsbDeviceConnection mConnection;
        private UsbInterface mDataInterface;
        private UsbEndpoint mReadEndpoint;
        private UsbEndpoint mWriteEndpoint;

        @Override
        public void open(final UsbDeviceConnection connection) throws IOException {
            final int index = findDataInterface(mDevice);
            if (index < 0) {
                throw new IOException("No CDC data interface");
            }
            mDataInterface = mDevice.getInterface(index);
            if (!connection.claimInterface(mDataInterface, true)) {
                throw new IOException("Could not claim the data interface");
            }
            for (int i = 0; i < mDataInterface.getEndpointCount(); i++) {
                final UsbEndpoint ep = mDataInterface.getEndpoint(i);
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                        mReadEndpoint = ep;
                    } else {
                        mWriteEndpoint = ep;
                    }
                }
            }
            if (mReadEndpoint == null || mWriteEndpoint == null) {
                connection.releaseInterface(mDataInterface);
                throw new IOException("No bulk endpoints");
            }
            mConnection = connection;
        }

        @Override
        public boolean isOpen() {
            return mConnection != null;
        }

        @Override
        public void setParameters(final int baudRate, final int dataBits, final int stopBits, final int parity) throws IOException {
            checkOpen();
            // Line coding: dwDTERate (LE), bCharFormat (0 = 1 stop bit, 2 = 2), bParityType, bDataBits.
            final byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    (byte) (stopBits == 2 ? 2 : 0), (byte) parity, (byte) dataBits};
            if (mConnection.controlTransfer(USB_RT_ACM, SET_LINE_CODING, 0, 0, coding, coding.length, 5000) < 0) {
                throw new IOException("Setting the line coding failed");
            }
        }

        @Override
        public int read(final byte[] dest, final int timeoutMs) throws IOException {
            checkOpen();
            final int n = mConnection.bulkTransfer(mReadEndpoint, dest, dest.length, timeoutMs);
            return Math.max(n, 0);
        }

        @Override
        public void write(final byte[] src, final int timeoutMs) throws IOException {
            checkOpen();
            final long end = MonotonicClock.millis() + timeoutMs;
            int offset = 0;
            while (offset < src.length) {
                final int left = (int) (end - MonotonicClock.millis());
                if (left <= 0) {
                    throw new SerialTimeoutException("Write timed out after " + offset + " bytes");
                }
                final int n = mConnection.bulkTransfer(mWriteEndpoint, src, offset, src.length - offset, left);
                if (n < 0) {
                    throw new IOException("Write failed after " + offset + " bytes");
                }
                offset += n;
            }
        }

        @Override
        public void close() throws IOException {
            if (mConnection != null) {
                mConnection.releaseInterface(mDataInterface);
                mConnection.close();
                mConnection = null;
            }
        }

        private void checkOpen() throws IOException {
            if (mConnection == null) {
                throw new IOException("Port not open");
            }
        }
    }
}
