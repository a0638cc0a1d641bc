/*
 * Binds to a printer service and forwards bitmap requests to it once it is connected. start binds
 * with BIND_AUTO_CREATE, and the connection callback fills mService later. Until then
 * getDownloadedBitmapSignature returns 0 and setBitmap does nothing. stop closes the service,
 * unbinds only if the bind succeeded, and then clears the reference.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;
import com.belvinia.ecroandroid.peripherals.printer.sunmi_p3.PrinterServiceSunMi_P3;

import java.lang.ref.WeakReference;

public class PrinterServiceSunMi_P3Client extends ServiceClient {
    /**
     * Weak reference to the most recently constructed client, so this static does not keep it
     * alive; getInstance returns null before any construction or after collection.
     */
    private static WeakReference<PrinterServiceSunMi_P3Client> mInstance = new WeakReference<>(null);
    private PrinterServiceSunMi_P3 mService;
    private boolean mBound;
    public static Object getInstance() {
        return mInstance.get();
    }

    public PrinterServiceSunMi_P3Client(Context context) {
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
        mService.setBitmap(bitmap, heightInPixels, widthInPixels, bitmapSignature);
    }

    @Override
    public void start() {
        Intent intent = new Intent(mContext, PrinterServiceSunMi_P3.class);
        // Keeping the bindService result lets stop skip unbindService when the bind failed, since
        // unbinding a connection that was never registered throws IllegalArgumentException.
        mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop() {
        if (mService != null) {
            mService.close();
        }
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
        }
        mService = null;
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The binder must be a PrinterServiceBinder whose interface is a
            // PrinterServiceSunMi_P3; any other type throws ClassCastException here.
            mService = (PrinterServiceSunMi_P3) ((PrinterServiceBase.PrinterServiceBinder) binder).getInterface();
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };
}
