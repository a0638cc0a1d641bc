package com.belvinia.rs232lib.Peripherals.Ports;

import android.util.Log;

import java.io.IOException;

/**
 * Opens the port lazily on the first send or ReceiveData call and drops it after any I/O error, so
 * the next such call reopens it. ClearReceiveBuffer and ReceiveWithTimeout never open the port;
 * they do nothing if it is closed.
 */
public class SerialPortEsc
{
    private SerialPort mSerialPort = null;
    String mDevice;
    int mFlags;
    SerialPortConfig mConfig;
//  constructor
    public SerialPortEsc(String Device, SerialPortConfig config, int flags)
    {
        mDevice = Device;
        mConfig = config;
        mFlags  = flags;
    }

    /**
     * Failures are not reported: a failed open skips the write, and a write error closes the port.
     */
    public void SendData(byte data[]) {
    // check if port is open
        if(mSerialPort == null) open();
        if(mSerialPort != null) {
           try {
               mSerialPort.write(data);
            } catch (IOException e) {
                close();
            }
        }
    }
//--------------------------------------------------------------------------------------
//  ReceiveData:  Reads data till given buffer is filled OR  Read returns with 0 bytes
//                    loops until something is received
//                    returns the length of data
//                    use ReceiveWithTimeout instead to avoid loop when nothing is received
//-------------------------------------------------------------------------------------
    public int ReceiveData(byte [] data)
    {
        int rcvd_len;

        if(mSerialPort == null) open();

        // read until buffer is full or communication error
        if(mSerialPort != null) {
          int dataIndex = 0;
          do{
             int rcvheaderLen = data.length - dataIndex;
             // An empty buffer returns 0 without reading.
             if( rcvheaderLen <= 0) return dataIndex;

            byte headerData[] = new byte[rcvheaderLen];
            try {
                  rcvd_len = mSerialPort.read(headerData);
                  // A zero-length read ends the loop and returns the bytes gathered so far; an I/O
                  // error also closes the port.
                  if(rcvd_len == 0) throw new Exception();
                } catch (IOException e){
                  close();
                  return dataIndex;
                } catch (Exception e) {
                  return dataIndex;
                }

            for (int i = 0; i < rcvd_len; i++) data[dataIndex++] = headerData[i];
         } while (dataIndex < data.length);
            return dataIndex;
        }
     return 0;
    }

//------------------------------------------------------------------------
//  ClearReceiveBuffer: Reads out any bytes waiting in the receiving buffer
//------------------------------------------------------------------------
    public void ClearReceiveBuffer()
    {

        int rcvd_len;
        if(mSerialPort == null) return;

        try{
            byte[] data = new byte[64];         // read 64  bytes max
            for(int i=0; i < 100; i++)          // max 100 * 64 = 6400 bytes waiting
            {
               rcvd_len = mSerialPort.read(data);
               // Stops at the first zero-length read; if all 100 reads return data, logs and
               // returns with the port still open.
               if(rcvd_len == 0)   return;
            }
            Log.e("PrinterEsc.java", "Garbage from printer constantly received");
        } catch (IOException e) {
           close();
        }
    }

//--------------------------------------------------------------------------------------
//  ReceiveWithTimeout:  Reads data till given buffer is filled, return length of data
//                    loops until something is received OR timeout
//-------------------------------------------------------------------------------------
    public int ReceiveWithTimeout(byte [] data, int timeOut)
    {
        int rcvd_len;
        long finalTime;

        // The deadline is checked only between reads, so one slow read is not cut short, and a
        // zero timeOut still performs one read.
        finalTime = System.currentTimeMillis() + timeOut;
        if(mSerialPort == null) return 0;

        // read until buffer is full or communication error
        int lBuff = 0;
        do{
            int rcvheaderLen = data.length - lBuff;
            if( rcvheaderLen <= 0) return lBuff;

            byte headerData[] = new byte[rcvheaderLen];
            try {
                 rcvd_len = mSerialPort.read(headerData);
                } catch (IOException e){
                  close();
                  return lBuff;
                }       // wait for data or time-out
            for (int i = 0; i < rcvd_len; i++) data[lBuff++] = headerData[i];
        }
        while ((System.currentTimeMillis() < finalTime) && (lBuff < data.length));

        return lBuff;
    }

//--------------------------------------------------------------------------------------
//  ReceiveWithTimeout:  Reads data until terminator character is received, return length of data
//                    loops until something is received OR timeout
//-------------------------------------------------------------------------------------
    public int ReceiveWithTimeout(byte [] data, int timeOut, byte terminator)
    {
        int rcvd_len;
        long finalTime;

        finalTime = System.currentTimeMillis() + timeOut;
        if(mSerialPort == null) return 0;

// read until terminator or buffer is full or communication error
        int lBuff = 0;
        do{
            int rcvheaderLen = data.length - lBuff;
            if( rcvheaderLen <= 0) return lBuff;

            // Reading one byte at a time never consumes bytes past the terminator; the terminator
            // itself is stored and counted.
            byte headerData [] = new byte[1];
            try {
                rcvd_len = mSerialPort.read(headerData);
                if(rcvd_len == 1) {
                  data[lBuff++] = headerData[0];
                  if(headerData[0] == terminator) return lBuff;
                }
            } catch (IOException e) {
                close();
                return lBuff;
            }

// wait for data or time-out
        } while ((System.currentTimeMillis() < finalTime) && (lBuff < data.length));

        return lBuff;
    }

//--------------------------------------------------------------------------------------
//  Open: Opens the COM port with the configured settings
//-------------------------------------------------------------------------------------
    private void open()
    {
        if(mSerialPort == null) {
            try
            {
                // A null setting in mConfig throws NullPointerException, which is not caught here
                // since only SecurityException and IOException are.
                mSerialPort = new SerialPort(mDevice, mConfig.baudRate.getValue(), mConfig.dataBits.getValue(), mConfig.parity.getValue(), mConfig.stopBits.getValue(), mConfig.flowControl.getValue(), mFlags); // connect to pos device
                // On either caught exception mSerialPort is reset to null, so callers see the port
                // as closed.
                mSerialPort.open();
            } catch (SecurityException |IOException e) { mSerialPort = null; }
        }
    }

//--------------------------------------------------------------------------------------
//  Close: Closes the COM port
//-------------------------------------------------------------------------------------
    public void close()
    {
        if(mSerialPort != null)
        {
        mSerialPort.close();
        // Clearing the reference makes the next SendData or ReceiveData build and open a fresh
        // SerialPort.
        mSerialPort = null;
        }
    }
}
