/*
 * Client for the Castles printer service: start() binds, the connection callback stores the
 * service, and stop() unbinds. It keeps no bound flag; stop() unbinds only while mService is set,
 * that is after the connection has completed and before a disconnect. The bitmap methods do not
 * touch the service: the signature is always 0 and setBitmap ignores its arguments. getInstance()
 * returns the last constructed client, or null once it has been collected.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;
import com.belvinia.ecroandroid.peripherals.printer.castles.PrinterServiceCastles;

import java.lang.ref.WeakReference;

public class PrinterServiceCastlesClient extends ServiceClient
{

    private static WeakReference<PrinterServiceCastlesClient> mInstance = new WeakReference<PrinterServiceCastlesClient>(null);

    private PrinterServiceCastles mService;

    public static PrinterServiceCastlesClient getInstance()
    {
        return mInstance.get();
    }

    public PrinterServiceCastlesClient(Context context)
    {
        super(context);
        mInstance = new WeakReference<PrinterServiceCastlesClient>(this);
    }

    public void start()
    {
        Intent intent = new Intent(mContext, PrinterServiceCastles.class);
        // The bindService result is not kept; stop() decides from mService instead.
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop()
    {
        if (mService != null)
        {
            mContext.unbindService(mConnection);
            // Cleared together with the unbind, so a second stop() does nothing.
            mService = null;
        }
    }

    // defines callbacks for service binding, passed to bindService()
    private ServiceConnection mConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            mService = (PrinterServiceCastles) ((PrinterServiceBase.PrinterServiceBinder) service).getInterface();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0)
        {
            mService = null;
        }
    };


    public int getDownloadedBitmapSignature()
    {
        // Fixed 0 whatever the connection state.
        return 0;
    }

    public void setBitmap(final byte[] data, final int maxBytesPerLine, final int lineCount, int dataSignature)
    {

    }
}
