/*
 * Binds to a printer service and forwards bitmap requests to it once it is connected. start binds
 * with BIND_AUTO_CREATE, and the connection callback sets mService later. Before that, or after a
 * disconnect, getDownloadedBitmapSignature returns 0 and setBitmap does nothing. stop unbinds only
 * if the bind succeeded and then clears the reference.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;
import com.belvinia.ecroandroid.peripherals.printer.T650P.PrinterServiceT650P;

import java.lang.ref.WeakReference;

public class PrinterServiceT650PClient extends ServiceClient {
    /**
     * Holds the last constructed client weakly; getInstance yields null if none exists or it was
     * collected.
     */
    private static WeakReference<PrinterServiceT650PClient> mInstance = new WeakReference<>(null);
    private PrinterServiceT650P mService;
    private boolean mBound;
    public static Object getInstance() {
        return mInstance.get();
    }

    public PrinterServiceT650PClient(Context context) {
        super(context);
        mInstance = new WeakReference<>(this);
    }

    public int getDownloadedBitmapSignature() {
        if (mService == null) {
            return 0;
        }
        return mService.getDownloadedBitmapSignature();
    }

    public void setBitmap(final byte[] bitmap, final int heightInPixels, final int widthInPixels, final int bitmapSignature) {
        if (mService == null) {
            return;
        }
        // Only the pixels and dimensions reach this service; bitmapSignature is not passed on.
        mService.setBitmap(bitmap, heightInPixels, widthInPixels);
    }

    @Override
    public void start() {
        Intent intent = new Intent(mContext, PrinterServiceT650P.class);
        // A false result means no binding was made, and stop will then not call unbindService.
        mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop() {
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
        }
        mService = null;
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder binder) {
            mService = (PrinterServiceT650P) ((PrinterServiceBase.PrinterServiceBinder) binder).getInterface();
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };
}
