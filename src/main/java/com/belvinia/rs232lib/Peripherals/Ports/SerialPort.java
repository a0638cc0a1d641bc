/*
 * Wraps a serial device file for byte-level I/O through a native library that is loaded when the
 * class initialises. The constructor only records the path and the line settings. open() first
 * makes sure the device file is readable and writable, asking su to chmod it when it is not. It
 * then gets a FileDescriptor from openJni and builds a buffered input stream and an output stream
 * over it. write and read throw IOException while those streams are null, that is, before open()
 * succeeds or after close() clears them.
 */
package com.belvinia.rs232lib.Peripherals.Ports;

import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;

import com.belvinia.androidlib.Communications.ports.SerialPortInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.InputStream;

public class SerialPort implements SerialPortInterface {

    private static final String TAG = "SerialPort";

    /**
     * Per-byte write deadline in milliseconds: each byte in write() may be retried for up to 60 s
     * before the call fails.
     */
    private static final long TimeOutMs = 60000;

    private FileDescriptor mFileDescriptor;

    private BufferedInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;
    private File mDevice;

    /**
     * Raw ints passed unchanged to openJni; SerialPortEsc fills them from the SerialPortConfig
     * enums' getValue().
     */
    private int mBaudRate;
    private int mDataBits;
    private int mParity;
    private int mStopBits;
    private int mFlowControl;
    private int mFlags;

    static {
        // Must succeed before openJni or closeJni can be called; if the library is missing, the
        // class fails to load with UnsatisfiedLinkError.
        System.loadLibrary("Rs232");
    }

    public SerialPort(String device,
                      int baudrate, int databits, int parity, int stopbits, int flowcontrol,
                      int flags) throws SecurityException, IOException {
        this.mDevice = new File(device);
        this.mBaudRate = baudrate;
        this.mDataBits = databits;
        this.mParity = parity;
        this.mStopBits = stopbits;
        this.mFlowControl = flowcontrol;
        this.mFlags = flags;
    }

    @Override
    public void open() throws IOException {
        /* Check for read/write permission */
        if (!this.mDevice.canRead() || !this.mDevice.canWrite()) {
            /* Missing read/write permission, trying to chmod the file */
            Process su;
            try {
                su = Runtime.getRuntime().exec("/system/bin/su");
                String cmd = "chmod 666 " + this.mDevice.getAbsolutePath() + "\n"
                        + "exit\n";
                su.getOutputStream().write(cmd.getBytes());
                su.getOutputStream().close();
                // Success needs both a zero exit status from su and the permissions actually being
                // visible afterwards. Any failure, including an IOException from exec, becomes a
                // SecurityException through the catch below.
                if (su.waitFor() != 0 || !this.mDevice.canRead()
                        || !this.mDevice.canWrite()) {
                    throw new SecurityException();
                }
            } catch (Exception e) {
               e.printStackTrace();
               throw new SecurityException();
            }
        }

        this.mFileDescriptor =
                openJni(this.mDevice.getAbsolutePath(),
                        this.mBaudRate, this.mDataBits, this.mParity,
                        this.mStopBits, this.mFlowControl, this.mFlags);

        // A null descriptor from the native open is the only failure signal checked here.
        if (this.mFileDescriptor == null) {
            Log.e(TAG, "native open returns null");
            throw new IOException();
        }
        // Both streams share one descriptor; reads are buffered, while writes go straight to the
        // descriptor.
        this.mFileInputStream = new BufferedInputStream(new FileInputStream(this.mFileDescriptor));
        this.mFileOutputStream = new FileOutputStream(this.mFileDescriptor);
    }

    // JNI
    private native FileDescriptor openJni(String device,
                                          int baudrate, int databits, int parity, int stopbits, int flowcontrol,
                                          int flags);


    @Override
    public void close() {
        // Only the native side is closed; the stream fields are cleared so read and write throw.
        closeJni();
        this.mFileInputStream = null;
        this.mFileOutputStream = null;
        this.mFileDescriptor = null;
    }

    public native void closeJni();

    @Override
    public void write(byte[] data) throws IOException{

        // Copied to a local so that a concurrent close() nulling the field cannot cause a
        // NullPointerException partway through the loop.
        FileOutputStream outputStream = mFileOutputStream;
        if (outputStream == null) throw new IOException();

        for(int i = 0; i < data.length;  i++)
        {
            boolean sent = false;
            // The deadline resets for every byte, so a 10-byte buffer can block for up to about 10
            // × 60 s if each byte keeps hitting EAGAIN.
            long timeout = System.currentTimeMillis() + TimeOutMs;
            while (System.currentTimeMillis() <= timeout) {
                try {
                    outputStream.write(data[i]);
                    sent = true;
                    break;
                } catch (IOException e) {
                    // EAGAIN means the output cannot take the byte right now, so the loop sleeps
                    // 100 ms and retries; any other I/O error is rethrown at once.
                    if ((e.getCause() instanceof ErrnoException) &&
                            (((ErrnoException)e.getCause()).errno == OsConstants.EAGAIN))
                    {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ex) {
                            // Restores the interrupt flag before reporting the interruption as
                            // InterruptedIOException.
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                    }
                    else {
                        Log.d("Exception on sending ", Integer.toString(data.length));
                        throw e;
                    }
                }
            }

            if(!sent){
                Log.d("Send time out for ",Integer.toString(data.length));
                throw new IOException("Write timed out");
            }
        }
    }

    @Override
    public int read(byte[] data) throws IOException {
        InputStream inputStream = mFileInputStream;
        if (inputStream == null) throw new IOException();
        // Returns the buffered stream's count: up to data.length bytes, or -1 at end of stream.
        return inputStream.read(data);
    }
}
