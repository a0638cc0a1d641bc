/*
 * An Android bound service that creates a display-capable NFC scanner once the shared USB device
 * service is bound, then hands the scanner to that service. Each scanned UID is forwarded as a
 * "Scanned" user-input event to the ECRO service. Display calls from clients are passed on only
 * when the scanner supports a display and is open. onCreate starts the ECRO client and binds the
 * USB service, and onDestroy reverses both.
 */
package com.belvinia.ecroandroid.peripherals.nfcScanner;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.belvinia.androidlib.services.usbdevice.USBdevice;
import com.belvinia.androidlib.services.usbdevice.USBdeviceService;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.NfcScannerEvent;

public class NfcService extends Service implements NfcScanner.Listener {
    private final String tag = this.getClass().getName();
    public ECROClient mECROClient;
    private USBdevice scanner;
    private USBdeviceService usbDeviceService;

    /**
     * Scans are reported in hex, and this service is the scanner's listener.
     */
    private USBdevice createScanner() {
        return new Beeptify((UsbManager) getSystemService(Context.USB_SERVICE), this, NfcScannerInterface.NfcScanMode.Hex);
    }

    public class NfcServiceBinder extends Binder {
        public NfcService getService() {
            return NfcService.this;
        }
    }

    /**
     * Does nothing before the USB service connects, because a null scanner fails instanceof. It
     * also does nothing while the device is not open.
     */
    public void clearDisplay() {
        if (scanner instanceof NfcScannerWithDisplay && scanner.isOpened()) {
            ((NfcScannerWithDisplay) scanner).clearDisplay();
        }
    }

    public void displayMessage(String text) {
        if (scanner instanceof NfcScannerWithDisplay && scanner.isOpened()) {
            ((NfcScannerWithDisplay) scanner).displayMessage(text);
        }
    }

    /**
     * Each connect callback creates and registers a new scanner, while a disconnect clears only
     * the service reference.
     */
    protected ServiceConnection mUsbDeviceServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            usbDeviceService = ((USBdeviceService.UsbDeviceServiceBinder) service).getService();
            scanner = createScanner();
            usbDeviceService.addDevice(scanner);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            usbDeviceService = null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Clients reach this service through NfcServiceBinder.getService.
        return binder;
    }

    private NfcServiceBinder binder = new NfcServiceBinder();

    /**
     * The client is built in the constructor but only started in onCreate.
     */
    public NfcService() {
        mECROClient = new ECROClient(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mECROClient.onStart();
        Intent usbService = new Intent(this, USBdeviceService.class);
        bindService(usbService, mUsbDeviceServiceConnection, Service.BIND_AUTO_CREATE);
        Log.d(tag, "onCreate");
    }

    @Override
    public void onDestroy() {
        mECROClient.onStop();
        // usbDeviceService also serves as the flag that a binding is in place.
        if (usbDeviceService != null) {
            unbindService(mUsbDeviceServiceConnection);
            usbDeviceService = null;
        }
        super.onDestroy();
        Log.d(tag, "onDestroy");
    }

    /**
     * The status codes, 1 for opened and 2 for closed, are ignored here.
     */
    @Override
    public void onDeviceStatusChanged(String deviceName, int status) {

    }

    @Override
    public void onScan(String uid) {
        Log.d(tag, uid);
        // If the ECRO service is not connected, the scan is dropped.
        ECROService ecroService = mECROClient.getService();
        if (ecroService != null) {
            NfcScannerEvent event = new NfcScannerEvent("Scanned", uid);
            ecroService.getUserInputStream().EnqueueEvent(event);
        }
    }
}
