/*
 * Drives a fiscal memory device through the FiscalManager SDK, using one lazily opened file
 * descriptor that every method shares. writeByte queues outgoing bytes and flush sends them in
 * batches, while readByte exchanges a single SYN byte and returns the one byte received. Each I/O
 * method opens the device first if the descriptor is unset, and powerOff closes it again so the
 * next call reopens it. getInstance hands out the shared instance typed as Object, so callers cast
 * it.
 */
package com.belvinia.ecroandroid.peripherals.fiscalMemory;

import android.util.Log;

import com.belvinia.androidlib.CommonFunctions.Convert;

import device.sdk.FiscalManager;

import java.util.ArrayList;

public class LVFM_PM500
{
    private static final String TAG = "LVFM_PM500";

    /**
     * ASCII SYN control byte, used by readByte as the outgoing byte of its one-byte exchange.
     */
    private static final byte SYN = 0x16;
    private final int FMLV_POWER_DOWN_TIME_MS = 1000;
    private static LVFM_PM500 mInstance = null;

    public static Object getInstance()
    {

        if (mInstance == null)
        {
            mInstance = new LVFM_PM500();
        }
        return mInstance;
    }

    /**
     * Bytes queued by writeByte and not yet sent. flush empties this only after the device was
     * opened and the exchange was made.
     */
    private ArrayList<Byte> mBytesToSend = new ArrayList<Byte>();
    /**
     * Sentinel for a closed or never-opened descriptor. If FiscalOpen itself returns -1 the field
     * stays at this value, so the next call retries the open.
     */
    private final int NotInitialized = -1;
    private int mFileDescriptor = NotInitialized;

    public void powerOn()
    {
        FiscalManager fiscalManager = FiscalManager.getInstance();
        if (mFileDescriptor == NotInitialized)
        {
            mFileDescriptor = fiscalManager.FiscalOpen();
        }

        if (mFileDescriptor == NotInitialized)
        {
            Log.d(TAG, "powerOn() result: fileDesctiptor not initialized");
        }
        else
        {
            int powerOnResult = fiscalManager.FiscalIoctl(mFileDescriptor, 1, 0);
            Log.d(TAG, "powerOn() powerOnResult: " + powerOnResult);
        }
    }


    public synchronized void powerOff()
    {
        FiscalManager fiscalManager = FiscalManager.getInstance();

        try
        {
            if (mFileDescriptor == NotInitialized)
            {
                mFileDescriptor = fiscalManager.FiscalOpen();
            }

            if (mFileDescriptor == NotInitialized)
            {
                Log.d(TAG, "powerOff() result: file Descriptor not initialized");
            }
            else
            {
                int powerOffResult = fiscalManager.FiscalIoctl(mFileDescriptor, 2, 0);
                Log.d(TAG, "powerOff() powerOffResult: " + powerOffResult);

                int fiscalCloseResult = fiscalManager.FiscalClose(mFileDescriptor);
                // Reset so that the next powerOn, flush or readByte reopens the device instead of
                // reusing the closed descriptor.
                mFileDescriptor = NotInitialized;
                Log.d(TAG, "powerOff() fiscalCloseResult: " + fiscalCloseResult);
            }

            // The pause is taken even when the device could not be opened.
            Thread.sleep(FMLV_POWER_DOWN_TIME_MS);
        }
        catch (InterruptedException ex)
        {
            throw new RuntimeException(ex);
        }
    }


    public synchronized void writeByte(final byte buffer)
    {
        mBytesToSend.add(buffer);

        // Flushes once the queue holds more than 64 bytes, so the 65th call sends a 65-byte batch.
        // Smaller remainders wait for an explicit flush.
        if (mBytesToSend.size() > 64)
        {
            flush();
        }
    }

    /**
     * Does nothing for an empty queue. If the device cannot be opened, the queued bytes are kept
     * and a later flush sends them.
     */
    public synchronized void flush()
    {
        if (mBytesToSend.size() > 0)
        {
            FiscalManager fiscalManager = FiscalManager.getInstance();

            if (mFileDescriptor == NotInitialized)
            {
                mFileDescriptor = fiscalManager.FiscalOpen();
            }

            if (mFileDescriptor == NotInitialized)
            {
                Log.d(TAG, "writeByte() result: fileDesctiptor not initialized");
            }
            else
            {
                byte[] rxBuffer = new byte[mBytesToSend.size()];

                byte[] txBuffer = new byte[mBytesToSend.size()];
                int index = 0;
                for (Byte byteToSend : mBytesToSend)
                {
                    txBuffer[index] = byteToSend;
                    index++;
                }

                // Passes the queued bytes with a receive buffer of equal length. Whatever lands in
                // rxBuffer is only logged, not returned.
                fiscalManager.FiscalReadExt(mFileDescriptor, txBuffer, rxBuffer, txBuffer.length);

                mBytesToSend.clear();
                Log.d(TAG, "writeByte() " + "tx: " + Convert.bytesToHexStr(txBuffer) + "; rx:" + Convert.bytesToHexStr(rxBuffer));
            }
        }
    }

    /**
     * Returns an empty array when the device cannot be opened. Otherwise it returns a one-byte
     * array filled by the exchange of one SYN byte.
     */
    public synchronized byte[] readByte()
    {
        byte[] rxBuffer = new byte[0];

        FiscalManager fiscalManager = FiscalManager.getInstance();

        if (mFileDescriptor == NotInitialized)
        {
            mFileDescriptor = fiscalManager.FiscalOpen();
        }

        if (mFileDescriptor == NotInitialized)
        {
            Log.d(TAG, "readByte() result: fileDesctiptor not initialized");
        }
        else
        {
            rxBuffer = new byte[1];
            byte[] txBuffer = new byte[]{SYN};

            fiscalManager.FiscalReadExt(mFileDescriptor, txBuffer, rxBuffer, rxBuffer.length);

            Log.d(TAG, "readByte() " + "rx: " + Integer.toHexString(rxBuffer[0]));
        }


        return rxBuffer;
    }
}
