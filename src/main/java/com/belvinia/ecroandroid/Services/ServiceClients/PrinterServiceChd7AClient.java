/*
 * Client for the CHD7A printer service: it binds on start(), keeps the connected
 * PrinterServiceChd7A, and forwards bitmap signature queries and uploads to it while connected.
 * stop() first closes the connected service, then releases the binding if bindService had accepted
 * it, and finally clears the reference in every case. getInstance() returns the last constructed
 * client as an Object, or null after collection.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;
import com.belvinia.ecroandroid.peripherals.printer.chd7a.PrinterServiceChd7A;

import java.lang.ref.WeakReference;

public class PrinterServiceChd7AClient extends ServiceClient {

    private static WeakReference<PrinterServiceChd7AClient> mInstance = new WeakReference<>(null);
    private PrinterServiceChd7A mService;
    private boolean mBound;

    public static Object getInstance() {
        return mInstance.get();
    }


    public PrinterServiceChd7AClient (Context context) {
        super(context);
        mInstance = new WeakReference<>(this);
    }

    public int getDownloadedBitmapSignature() {
        // 0 is returned while disconnected.
        if (mService == null) {
            return 0;
        }
        return mService.getDownloadedBitmapSignature();
    }

    public void setBitmap(final byte[] data, final int maxBytesPerLine, final int lineCount, int dataSignature) {
        if (mService == null) {
            return;
        }
        mService.setBitmap(data, maxBytesPerLine, lineCount, dataSignature);

    }
    public void start() {
        Intent intent = new Intent(mContext, PrinterServiceChd7A.class);
        // Stores whether the system accepted the bind, which is what stop() checks before
        // unbinding.
        mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void stop() {
        if (mService != null) {
            // close() runs before unbinding, while the service is still bound to this client.
            mService.close();
        }
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
        }
        // Outside the bound check, so the reference is cleared even when no binding was recorded.
        mService = null;
    }

    // defines callbacks for service binding, passed to bindService()
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = (PrinterServiceChd7A) ((PrinterServiceBase.PrinterServiceBinder) service).getInterface();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
        }
    };

}
