package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.modules.BaseModule;
import com.belvinia.ecroandroid.peripherals.printer.PrinterService2;
import com.belvinia.ecroandroid.peripherals.printer.castles.PrinterServiceCastles;

import java.lang.ref.WeakReference;

public class PrinterServiceClient2 extends BaseModule {


    private PrinterServiceCastles printerService;

    private boolean bound;

    /**
     * Starts as an empty reference, so getInstance returns null before any client is constructed
     * and again once the last one has been garbage collected.
     */
    static private WeakReference<PrinterServiceClient2> instance = new WeakReference<>(null);
    public PrinterServiceClient2(Context context) {
        super(context);
        instance = new WeakReference<>(this);
    }

    public static PrinterServiceClient2 getInstance(){
        return instance.get();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        // The binder must be a PrinterService2.PrinterBinder whose service is a
        // PrinterServiceCastles; any other service class fails the cast with a ClassCastException.
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been
            // established, giving us the object we can use to
            // interact with the service.
            printerService = (PrinterServiceCastles) ((PrinterService2.PrinterBinder)service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected.
            printerService = null;
        }


    };

    public void write(byte[] data, int offset, int size, int timeout) {
        if (printerService == null)
            return;
    }

    public int getStatus() {
        if (printerService == null)
            return 0;

        return 0;
    }

    @Override
    public void start(){
        Intent intent = new Intent(mContext, PrinterServiceCastles.class);
        bound = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop() {
        // Unbinds whenever start() has bound the service; clearing the flag makes a
        // second call a no-op.
        if (bound)
        {
            mContext.unbindService(serviceConnection);
            bound = false;
            printerService = null;
        }
    }
}
