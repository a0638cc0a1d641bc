/*
 * Client for the graphical printer service: it binds on start(), keeps the connected
 * PrinterGraphicalService, and forwards bitmap uploads and signature queries to it, doing nothing
 * while disconnected. getInstance() returns this client only while its service is connected,
 * because the connection callbacks set and clear the static reference and the constructor does
 * not. It extends PrinterServiceClient but declares its own service, bound flag and connection,
 * and its start() and stop() use those.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.ecroandroid.peripherals.printer.PrinterGraphicalService;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;

import java.lang.ref.WeakReference;

public class PrinterGraphicalServiceClient extends PrinterServiceClient {

    private static WeakReference<PrinterGraphicalServiceClient> mInstance = new WeakReference<>(null);
    private PrinterGraphicalService mService;
    private boolean mBound;


    public static Object getInstance() {
        return mInstance.get();
    }

    public PrinterGraphicalServiceClient(Context context) {
        super(context);
    }

    /**
     * Returns 0 while no service is connected.
     */
    public int getDownloadedBitmapSignature() {
        if (mService == null) {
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
        Intent intent = new Intent(mContext, PrinterGraphicalService.class);
        // mBound keeps the bindService result, so stop() unbinds only if the request was accepted.
        mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void stop() {
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
            // Cleared only inside the branch, so a stop() without a recorded binding leaves
            // mService as it was.
            mService = null;
        }
    }

    // defines callbacks for service binding, passed to bindService()
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = (PrinterGraphicalService) ((PrinterServiceBase.PrinterServiceBinder) service).getInterface();
            mInstance = new WeakReference<>(PrinterGraphicalServiceClient.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
            // Cleared on disconnect, so getInstance() returns null until the service connects
            // again.
            mInstance = new WeakReference<>(null);
        }
    };

}
