/*
 * Printer client, also extended by PrinterGraphicalServiceClient: it binds to PrinterService on
 * start(), stores the connected service, and forwards bitmap signature queries and bitmap uploads
 * to it while connected. The static instance is set when the service connects and cleared on
 * disconnect, not in the constructor, so getInstance() returns null until the first connection
 * completes. stop() unbinds if start() ran and then clears the service reference.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.peripherals.printer.PrinterService;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;

import java.lang.ref.WeakReference;

public class PrinterServiceClient extends ServiceClient {

    private static WeakReference<PrinterServiceClient> mInstance = new WeakReference<>(null);
    private PrinterService mService;
    private boolean mBound;


    public static Object getInstance() {
        return mInstance.get();
    }

    public PrinterServiceClient(Context context) {
        super(context);
    }

    public int getDownloadedBitmapSignature() {
        if (mService == null) {
            // 0 is returned while disconnected.
            return 0;
        }
        return mService.getDownloadedBitmapSignature();
    }

    public void setBitmap(final byte[] data, final int maxBytesPerLine, final int lineCount, int dataSignature) {
        if (mService == null) {
            // The bitmap is dropped, not queued, while disconnected.
            return;
        }
        mService.setBitmap(data, maxBytesPerLine, lineCount, dataSignature);

    }

    public void start() {
        Intent intent = new Intent(mContext, PrinterService.class);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        // Set true whatever bindService returns, so stop() calls unbindService after any start().
        mBound = true;

    }

    @Override
    public void stop() {
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
        }
        mService = null;
    }

    // defines callbacks for service binding, passed to bindService()
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = (PrinterService) ((PrinterServiceBase.PrinterServiceBinder) service).getInterface();
            // Published only now, so getInstance() hands out this client only while its service is
            // connected.
            mInstance = new WeakReference<>(PrinterServiceClient.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
            mInstance = new WeakReference<>(null);
        }
    };

}
