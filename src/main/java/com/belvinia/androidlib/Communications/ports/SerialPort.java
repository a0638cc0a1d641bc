/*
 * Opens a serial device through a native call that applies the stored line settings, then wraps
 * the returned descriptor in a buffered input stream and an output stream that share it. The
 * constructor only stores settings, so open() must run first. read and write throw IOException
 * whenever the streams are null, which is the case before open and after close. If the device file
 * lacks read or write permission, open first asks a root shell to chmod it. Writes go one byte at
 * a time and retry on EAGAIN until a per-byte deadline passes.
 */
package com.belvinia.androidlib.Communications.ports;

import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;

public class SerialPort implements SerialPortInterface {
    private static final String TAG = "SerialPort";
    private File mDevice;
    private FileDescriptor mFileDescriptor;
    private int mBaudRate;
    private int mDataBits;
    private int mParity;
    private int mStopBits;
    private int mFlowControl;
    private int mFlags;

    /**
     * Deadline for each single byte in write, restarted after every byte, so a whole buffer can
     * take longer than this.
     */
    private static final long TimeOutMs = 4000L;    //4 seconds
    private BufferedInputStream mFileInputStream;
    private FileOutputStream    mFileOutputStream;

    public SerialPort (String device, int baudRate, int dataBits, int parity, int stopBits, int flowControl, int flags) throws SecurityException, IOException {
        mDevice = new File(device);
        mBaudRate = baudRate;
        mDataBits = dataBits;
        mParity = parity;
        mStopBits = stopBits;
        mFlowControl = flowControl;
        mFlags = flags;
    }

    @Override
    public void open() throws IOException {
        // When permission is missing, the chmod 666 command and exit are written to the su
        // process's stdin. Closing stdin lets the shell reach end of input so waitFor can return.
        // A nonzero exit code or a device that is still not readable and writable both end as
        // SecurityException, which is unchecked and so not covered by the IOException in the
        // signature.
        if (!mDevice.canRead() || !mDevice.canWrite()) {
            try {
                Process    process = Runtime.getRuntime().exec("/system/bin/su");
                String cmd ="chmod 666 " + mDevice.getAbsolutePath() + "\n"+ "exit\n";
                process.getOutputStream().write(cmd.getBytes());
                process.getOutputStream().close();
                if (((process.waitFor() !=0) || !mDevice.canRead() || !mDevice.canWrite())) {
                    throw new SecurityException();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                throw new SecurityException();
            }
        }

        // A null descriptor from native code means the port could not be opened or configured.
        mFileDescriptor = openJni(mDevice.getAbsolutePath(), mBaudRate, mDataBits, mParity, mStopBits, mFlowControl, mFlags);
        if (mFileDescriptor == null) {
            Log.e(TAG, "native open returns null");
            throw new IOException();
        }

        mFileInputStream = new BufferedInputStream(new FileInputStream(mFileDescriptor));
        mFileOutputStream = new FileOutputStream(mFileDescriptor);
    }

    @Override
    public void close() {
        // The stream fields are cleared so read and write throw instead of using the closed descriptor.
        closeJni();
        mFileInputStream = null;
        mFileOutputStream = null;
        mFileDescriptor = null;
    }

    private native FileDescriptor openJni(String device, int baudrate, int dataBits, int parity, int stopbits, int flowControl, int flags);

    public native void closeJni();

    @Override
    public void write(byte[] data) throws IOException {

        // Copied to a local so that if close() clears the field during the loop, this call keeps
        // its own reference instead of hitting null.
        FileOutputStream outputStream = mFileOutputStream;
        if (outputStream == null) {
            throw new IOException();
        }

        int i = 0;
        while (i < data.length )  {
            // Timeout if we can't write buffer in time.
            long endTimeMs = System.currentTimeMillis() + TimeOutMs ; // 4 seconds
            while (true) {
                if (System.currentTimeMillis() > endTimeMs) {
                    throw new IOException("Write timed out");
                }
                try {
                    outputStream.write(data[i]);
                    ++i;
                    break;
                }
                catch (IOException e) {
                    // EAGAIN means a non-blocking descriptor has no room yet; the same byte is
                    // retried every 100 ms until the deadline checked at the loop top has passed.
                    if ((e.getCause() instanceof ErrnoException) && (((ErrnoException) e.getCause()).errno == OsConstants.EAGAIN) ) {
                        try {
                            Thread.sleep(100);// Wait a while, maybe there is space to send
                        }
                        catch (InterruptedException e1) {
                            // Restores the interrupt flag before turning the interruption into an
                            // IOException subtype.
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                    }
                    else {
                        throw e;// Some IOException occurred -  tell calling code
                    }
                }
            }
        }
    }

    @Override
    public int read(byte[] data) throws IOException {
        BufferedInputStream inputStream = mFileInputStream;
        if (inputStream == null) {
            throw new IOException();
        }
        // Returns the number of bytes read, or -1 at end of stream; the buffer may satisfy the
        // call from data it has already fetched.
        return inputStream.read(data);
    }
}
