/*
 * Client for the PM500 printer service: start() binds, the connection callback keeps the
 * PrinterServicePM500, and the bitmap methods forward signature queries and uploads to it only
 * while connected. getInstance() returns the last constructed client as an Object, or null once
 * collected, so callers must cast. stop() unbinds after any start(), because the bound flag is set
 * without checking the bindService result, and then clears the service reference.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;
import com.belvinia.ecroandroid.peripherals.printer.pm500.PrinterServicePM500;

import java.lang.ref.WeakReference;

public class PrinterServicePM500Client extends ServiceClient
{
    private static WeakReference<PrinterServicePM500Client> mInstance = new WeakReference<PrinterServicePM500Client>(null);

    private PrinterServicePM500 mService;

    private boolean mBound;

    public static Object getInstance()
    {
        return mInstance.get();
    }

    public PrinterServicePM500Client(Context context)
    {
        super(context);
        mInstance = new WeakReference<PrinterServicePM500Client>(this);
    }

    public int getDownloadedBitmapSignature()
    {
        if (mService == null)
        {
            // 0 is returned while disconnected.
            return 0;
        }
        return mService.getDownloadedBitmapSignature();
    }

    public void setBitmap(final byte[] data, final int maxBytesPerLine, final int lineCount, int dataSignature)
    {
        if (mService == null)
        {
            // Returns without effect while disconnected; the bitmap is dropped rather than queued.
            return;
        }
        mService.setBitmap(data, maxBytesPerLine, lineCount, dataSignature);

    }

    public void start()
    {
        Intent intent = new Intent(mContext, PrinterServicePM500.class);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        mBound = true;
    }

    @Override
    public void stop()
    {
        // Unbinds only after start() requested the binding.
        if (mBound)
        {
            mContext.unbindService(mConnection);
            mBound = false;
            mService = null;
        }
    }

    // defines callbacks for service binding, passed to bindService()
    private ServiceConnection mConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            // Cast through the shared PrinterServiceBase binder; a binder from another service
            // type fails with ClassCastException.
            mService = (PrinterServicePM500) ((PrinterServiceBase.PrinterServiceBinder) service).getInterface();

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0)
        {
            // Cleared on disconnect, so the bitmap methods fall back to their disconnected
            // results.
            mService = null;
        }
    };

}
