/*
 * Binds to the USB printer service and forwards bitmap requests to it once it is connected. The
 * static instance is set only in onServiceConnected and cleared in onServiceDisconnected, so
 * getInstance returns null until the service is connected. stop unbinds only while mService is
 * set.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceUSB;

import java.lang.ref.WeakReference;

public class PrinterServiceUSBClient extends ServiceClient {
    private static WeakReference<PrinterServiceUSBClient> mInstance = new WeakReference<>(null);
    private PrinterServiceUSB mService;
    public static Object getInstance() {
        return mInstance.get();
    }

    public PrinterServiceUSBClient(Context context) {
        super(context);
    }

    public int getDownloadedBitmapSignature() {
        if (mService == null) {
            return 0;
        }
        return mService.getDownloadedBitmapSignature();
    }

    public void setBitmap(final byte[] bitmap,  final int heightInPixels, final int widthInPixels, final int bitmapSignature) {
        if (mService == null) {
            return;
        }
        mService.setBitmap(bitmap, heightInPixels, widthInPixels, bitmapSignature);
    }

    @Override
    public void start() {
        Intent intent = new Intent(mContext, PrinterServiceUSB.class);
        // The bindService result is not kept; whether to unbind is decided from mService instead.
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop() {
        // If stop runs before onServiceConnected, or after onServiceDisconnected, no unbind
        // happens here.
        if (mService != null) {
            mContext.unbindService(mConnection);
            mService = null;
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder binder) {
            mService = (PrinterServiceUSB) ((PrinterServiceBase.PrinterServiceBinder) binder).getInterface();
            // Publishes this client as the instance only once a working service reference exists.
            mInstance = new WeakReference<>(PrinterServiceUSBClient.this);
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
            // Clears the instance so callers of getInstance see null while the service is gone.
            mInstance = new WeakReference<>(null);
        }
    };
}
