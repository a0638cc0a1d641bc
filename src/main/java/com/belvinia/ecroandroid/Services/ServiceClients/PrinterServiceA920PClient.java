/*
 * Client for the A920P printer service: start() binds, the connection callback stores the
 * PrinterServiceA920P, and the bitmap methods forward to it only while it is connected.
 * getInstance() returns the last constructed client as an Object, or null once no client is
 * reachable, so callers must cast it. stop() releases the binding when bindService had accepted it
 * and clears the service reference.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.peripherals.printer.A920P.PrinterServiceA920P;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;

import java.lang.ref.WeakReference;

public class PrinterServiceA920PClient extends ServiceClient
{

    private static WeakReference<PrinterServiceA920PClient> mInstance = new WeakReference<>(null);

    private PrinterServiceA920P mService;

    private boolean mBound;

    public static Object getInstance()
    {
        return mInstance.get();
    }

    public PrinterServiceA920PClient(Context context)
    {
        super(context);
        mInstance = new WeakReference<>(this);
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
            // The bitmap is dropped while disconnected.
            return;
        }
        // Only data, bytes per line and line count reach the service; dataSignature is not passed
        // on.
        mService.setBitmap(data, maxBytesPerLine, lineCount);
    }

    public void start()
    {
        Intent intent = new Intent(mContext, PrinterServiceA920P.class);
        // False from bindService leaves mBound false, so stop() will not call unbindService.
        mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop()
    {
        // The binding is released whenever start() bound, connected or not.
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
            mService = (PrinterServiceA920P) ((PrinterServiceBase.PrinterServiceBinder) service).getInterface();

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0)
        {
            mService = null;
        }
    };

}
