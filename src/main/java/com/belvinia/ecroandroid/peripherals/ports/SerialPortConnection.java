/*
 * Wraps a SerialPort that is opened lazily from a SerialConfig plus a separate baud value, and
 * offers byte reads with and without timeouts. A null port means closed. Only write and read open
 * it on demand; the other methods do nothing or return 0 while it is closed. Any IOException
 * closes the port, so the next write or read tries to open it again.
 */
package com.belvinia.ecroandroid.peripherals.ports;

import android.util.Log;

import java.io.IOException;

public class SerialPortConnection
{
    /**
     * Null means not open; every I/O method checks it before touching the port.
     */
    private SerialPort port = null;
    String portName;
    SerialConfig settings;
    int baudRate;

    public SerialPortConnection(String portName, SerialConfig settings, int baudRate)
    {
        this.portName = portName;
        this.settings = settings;
        this.baudRate = baudRate;
    }

    /**
     * Does nothing if already open; on SecurityException or IOException the port stays null, so
     * callers must recheck it afterwards.
     */
    private void openPort()
    {
        if (port == null)
        {
            try
            {
                // Both settings.baudRate and the constructor's separate baudRate are passed to the
                // port.
                port = new SerialPort(portName,
                                      settings.baudRate.getValue(),
                                      settings.dataBits.getValue(),
                                      settings.parity.getValue(),
                                      settings.stopBits.getValue(),
                                      settings.flowControl.getValue(),
                                      baudRate);
                port.open();
            }
            catch (SecurityException | IOException e)
            {
                port = null;
            }
        }
    }

    /**
     * Read data from serial port for fast response bytes
     *
     * @param response  - buffer
     * @param timeout   - read timeout length
     * @return  number of bytes read
     */
    public int readBytes(byte[] response, int timeout)
    {
        // Wall-clock deadline in milliseconds; because the loop is do-while, at least one read
        // happens even with a timeout of 0.
        long end = System.currentTimeMillis() + timeout;
        int length = 0;

        // Unlike read, this does not open the port.
        if (port == null)
        {
            return 0;
        }

        do
        {
            // Sizes each read to the remaining room, so response never overflows; for a 16-byte
            // buffer with 10 bytes already read, sz is 6.
            int sz = response.length - length;
            if (sz <= 0)
            {
                break;
            }
            byte[] rcv = new byte[sz];

            try
            {
                sz = port.read(rcv);
                for (int byt = 0; byt < sz; byt++)
                {
                    response[length] = rcv[byt];
                    length++;
                }
            }
            catch (IOException e)
            {
                // On failure the port is closed and the bytes gathered so far are returned.
                close();
                break;
            }
        } while (System.currentTimeMillis() < end && length < response.length);

        return length;
    }

    /**
     * Reads one byte at a time so it can stop right after stopCode, which is kept in the result;
     * for the input "AB\r" with stopCode '\r', it returns 3.
     */
    public int readUntil(byte[] buffer, int timeout, byte stopCode)
    {
        long end = System.currentTimeMillis() + timeout;
        int length = 0;

        if (port == null)
        {
            return 0;
        }

        while (true)
        {
            int sz = buffer.length - length;
            if (sz <= 0)
            {
                break;
            }

            try
            {
                byte[] rcv = new byte[1];
                sz = port.read(rcv);

                // A read that returns no byte adds nothing; the loop keeps polling until the
                // deadline or a full buffer.
                if (sz == rcv.length)
                {
                    buffer[length++] = rcv[0];
                    if (rcv[0] == stopCode)
                    {
                        break;
                    }
                }
            }
            catch (IOException e)
            {
                close();
                break;
            }

            // Checked after each read, so at least one read is always made.
            if (!(System.currentTimeMillis() < end && length < buffer.length))
            {
                break;
            }
        }

        return length;
    }

    /**
     * Drains pending input in 64-byte portions until a read returns nothing;
     * logs an error if data is still arriving after 100 reads.
     */
    public void onConnected()
    {
        if (port != null)
        {
            try
            {

                byte[] b = new byte[64];
                for (int i = 0; ; i++)
                {
                    // Reaching 100 means 100 reads in a row each returned data.
                    if (i == 100)
                    {
                        Log.e("PrinterEsc.java", "Garbage from printer constantly received");
                        break;
                    }
    
                    if (port.read(b) == 0)
                    {
                        break;
                    }
                }
            }
            catch (IOException e)
            {
               close();
            }
        }
    }

    /**
     * Opens the port on demand; if opening fails, the bytes are silently dropped.
     */
    public void write(byte[] bytes)
    {
        if (port == null)
        {
            openPort();
        }
        if (port == null)
        {
            return;
        }
        try
        {
            port.write(bytes);
        }
        catch (IOException e)
        {
            close();
        }
    }

    /**
     * Has no timeout: it keeps reading until the buffer is full or a read returns 0 bytes.
     */
    public int read(byte[] buffer)
    {
        if (port == null)
        {
            openPort();
        }

        if (port == null)
        {
            return 0;
        }

        int length = 0;

        do
        {
            int sz = buffer.length - length;
            if (sz <= 0)
            {
                break;
            }

            byte[] rcv = new byte[sz];

            try
            {
                sz = port.read(rcv);
                // A zero-length read ends the loop through the generic catch and keeps the bytes
                // already copied; with a 10-byte buffer and reads of 4 and then 0, it returns 4.
                if (sz == 0)
                {
                    throw new Exception();
                }

                for (int i = 0; i < sz; i++)
                {
                    buffer[length++] = rcv[i];
                }
            }
            catch (IOException e)
            {
                close();
                break;
            }
            catch (Exception e)
            {
                // Ends the loop without closing the port.
                break;
            }

        } while (length < buffer.length);
        
        return length;
    }

    /**
     * Clearing the field lets write or read reopen the port later; once closed, further calls do
     * nothing.
     */
    public void close()
    {
        if (port != null)
        {
            port.close();
            port = null;
        }
    }
}
