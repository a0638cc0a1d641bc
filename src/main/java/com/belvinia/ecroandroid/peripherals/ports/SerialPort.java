/*
 * Wraps a serial device node as a PortChannel; the constructor only stores the path and line
 * settings, so open must succeed before read or write. open first makes the node readable and
 * writable, if needed, by running chmod 666 through su. It then gets a descriptor configured with
 * the stored settings from native code and wraps it in a buffered input stream and an output
 * stream. write sends one byte at a time and retries while the device reports EAGAIN, while close
 * leaves release to native code.
 */
package com.belvinia.ecroandroid.peripherals.ports;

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

public class SerialPort implements PortChannel {
    private static final String logTag = "SerialPort";
    private BufferedInputStream inputStream;
    private FileOutputStream outputStream;
    private File deviceFile;
    private FileDescriptor mFileDescriptor;
    /**
     * Kept only to be passed unchanged to openJni when open runs.
     */
    private int baudRate, flags, dataBits, stopBits, parity, options;


    private static final long writeTimeoutMillis = 4000;

    public SerialPort(String deviceName, int baudRate, int flags, int dataBits, int stopBits, int parity, int options) throws SecurityException, IOException {
        this.deviceFile = new File(deviceName);
        this.baudRate = baudRate;
        this.flags = flags;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
        this.options = options;
    }

    private native FileDescriptor openJni(String deviceName, int baudRate, int flags, int dataBits, int stopBits, int parity, int options);

    @Override
    public void write(byte[] bb) throws IOException {
        if (outputStream == null)
            throw new IOException();
        else
            for (int i = 0; i < bb.length; ) {
                // The deadline restarts for every byte. Ten bytes that each need three seconds of
                // retries take about thirty seconds without failing.
                long kTimeoutMillis = System.currentTimeMillis() + writeTimeoutMillis;

                // Retry each byte while the device reports EAGAIN; give up on the whole write after the timeout.
                while (true) {
                    // On timeout the write fails, with only the bytes before index i written.
                    if (System.currentTimeMillis() > kTimeoutMillis)
                        throw new IOException();
                    try {
                        outputStream.write(bb[i]);
                        i++;
                        break;
                    } catch (IOException e) {
                        // Only an EAGAIN carried as an ErrnoException cause is retried. Any other
                        // failure propagates with the earlier bytes already sent.
                        if (!(e.getCause() instanceof ErrnoException && ((ErrnoException) e.getCause()).errno == OsConstants.EAGAIN))
                            throw e;
                        try {
                            // With 100 ms pauses, each byte gets roughly 40 attempts before the
                            // 4000 ms deadline passes.
                            Thread.sleep(100);
                        } catch (InterruptedException e1) {
                            // Restores the interrupt flag so callers can still see the
                            // interruption after this IOException.
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                    }
                }
            }
    }

    @Override
    public void close() {
        closeJni();
    }

    public native void closeJni();


    @Override
    public void open() throws IOException {
        if (!deviceFile.canRead() || !deviceFile.canWrite()) {
            Process su = null;
            try {
                su = Runtime.getRuntime().exec("/system/bin/su");
                // The shell reads commands from its standard input, and closing that stream ends
                // the script.
                String cmd = "chmod 666 " + deviceFile.getAbsolutePath() + "\n"
                        + "exit\n";
                su.getOutputStream().write(cmd.getBytes());
                su.getOutputStream().close();
                if ((su.waitFor() != 0) || !deviceFile.canRead()
                        || !deviceFile.canWrite()) {
                    throw new SecurityException();
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new SecurityException();
            } finally {
                if (su != null)
                    su.destroy();
            }
        }

        // A null result means the native open failed.
        mFileDescriptor = openJni(deviceFile.getAbsolutePath(), baudRate, flags, dataBits, stopBits, parity, options);

        if (mFileDescriptor == null) {
            Log.e(logTag, "native open returns null");
            throw new IOException();
        }
        // Both streams share one descriptor, and read and write throw IOException until open
        // succeeds.
        inputStream = new BufferedInputStream(new FileInputStream(mFileDescriptor));
        outputStream = new FileOutputStream(mFileDescriptor);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (inputStream == null)
            throw new IOException();
        // Blocks until data arrives and returns the count read, or -1 at end of stream.
        return inputStream.read(buffer);
    }

}
