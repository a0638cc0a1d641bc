/*
 * Adapts a USB serial driver to SerialPortInterface so SerialPortEsc can drive a USB adapter like
 * a tty device. The constructor only stores the settings; open() takes the first USB serial driver
 * and its first port and applies the settings, write() sends with a timeout, and read() buffers
 * incoming bytes in a queue so bytes beyond the caller's array come back on later calls.
 */
package com.belvinia.ecroandroid.peripherals.ports;

import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.belvinia.android.usbserial.driver.UsbSerialDriver;
import com.belvinia.android.usbserial.driver.UsbSerialPort;
import com.belvinia.android.usbserial.driver.UsbSerialProber;
import com.belvinia.androidlib.Communications.ports.SerialPortInterface;
import com.belvinia.ecroandroid.Application.MiniPosApplication;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SerialPortUsb implements SerialPortInterface {

    private static final String TAG = "SerialPortUsb";
    /**
     * Bounds each driver read, and so each pass of SerialPortEsc's receive loops.
     */
    private static final int ReadTimeOutMs = 200;
    private static final int WriteTimeOutMs = 4000;

    private UsbSerialPort mPort;

    private int mBaudRate;
    private int mDataBits;
    private int mParity;
    private int mStopBits;
    private int mFlowControl;
    private int mFlags;

    public SerialPortUsb(final int baudRate, final int dataBits, final int parity, final int stopBits,
                         final int flowControl, final int flags) throws SecurityException, IOException {
        mBaudRate = baudRate;
        mDataBits = dataBits;
        mParity = parity;
        mStopBits = stopBits;
        mFlowControl = flowControl;
        mFlags = flags;
    }

    private Queue<Byte> mReadQueue = new LinkedList<Byte>();

    @Override
    public void open() throws IOException {

        UsbManager usbManager = (UsbManager) MiniPosApplication.getAppContext()
                .getSystemService(Context.USB_SERVICE);

        // Find all available drivers.
        List<UsbSerialDriver> availableDrivers = UsbSerialProber.getDefaultProber()
                .findAllDrivers(usbManager);

        // For a new instance mPort is still null, so close() does nothing here; the IOException
        // makes SerialPortEsc drop this instance.
        if (availableDrivers.isEmpty()) {
            Log.d(TAG, "USB serial no drivers available");
            close();
            throw new IOException();
        }

        // Open a connection to the first available driver
        UsbSerialDriver driver = availableDrivers.get(0);
        UsbDeviceConnection connection = usbManager.openDevice(driver.getDevice());
        if (connection == null) {
            if (!usbManager.hasPermission(driver.getDevice())) {
                Log.d(TAG, "USB serial connection failed: permission denied");
            } else {
                Log.d(TAG, "USB serial connection failed: open failed");
            }
            throw new IOException();
        }

        mPort = driver.getPorts().get(0);
        // If the port is already open, the new connection is closed and the open port is reused;
        // only a port opened here is closed again when setting parameters fails.
        boolean openedHere = !mPort.isOpen();
        if (openedHere) {
            try {
                mPort.open(connection);
            } catch (IOException e) {
                connection.close();
                throw e;
            }
        } else {
            connection.close();
        }

        try {
            // Parameters are passed as baud rate, data bits, stop bits, parity, with parity
            // lowered by one, so a stored 1 becomes 0.
            mPort.setParameters(mBaudRate, mDataBits, mStopBits, mParity - 1);
        } catch (IOException e) {
            if (openedHere) {
                close();
            }
            throw e;
        }
        Log.d(TAG, "USB serial open succesfully");
    }

    @Override
    public void close() {
        if (mPort != null && mPort.isOpen()) {
            try {
                mPort.close();
                Log.d(TAG, "USB serial port close");
            } catch (IOException e) {
                // Ignore.
                e.printStackTrace();
            }
            ;
        }
    }

    @Override
    public void write(byte[] data) throws IOException {

        // Writing to a missing or closed port returns without error.
        if (mPort != null && mPort.isOpen()) {
            try {
                mPort.write(data, WriteTimeOutMs);
                // The 10 ms pause follows each write; an interrupt is turned into an IOException,
                // which makes SerialPortEsc close the port.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw new IOException();
            }
        }
    }

    @Override
    public int read(byte[] data) throws IOException {
        byte[] buffer = new byte[4096];
        int numBytesRead = 0;

        if (mPort != null && mPort.isOpen()) {
            // Every call reads up to 4096 bytes from the driver, even when the queue already holds
            // data.
            int numBytesReceived = mPort.read(buffer, ReadTimeOutMs);
            if (numBytesReceived > 0) {
                for (int i = 0; i < numBytesReceived; ++i) {
                    mReadQueue.add(buffer[i]);
                }
            }

            // Hands out at most data.length queued bytes: 10 bytes received into a 4-byte array
            // returns 4 and keeps 6 for the next call. A result of 0 ends
            // SerialPortEsc.ReceiveData's loop.
            numBytesRead = Math.min(mReadQueue.size(), data.length);
            for (int i = 0; i < numBytesRead; ++i) {
                data[i] = mReadQueue.remove();
            }
        }

        return numBytesRead;
    }
}
