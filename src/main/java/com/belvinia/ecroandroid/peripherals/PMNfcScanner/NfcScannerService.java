/*
 * Bound service that owns an NfcScanner for the service's lifetime and forwards its events to
 * ServiceManager. The scanner is created in onCreate but connects only when a bound caller invokes
 * open. startNfcScan and stopNfcScan raise NfcScanStart and NfcScanStop service events only when
 * the scanner's stopped flag allows the change, and each scanned card becomes an NfcScanned app
 * event carrying serial and type.
 */
package com.belvinia.ecroandroid.peripherals.PMNfcScanner;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.belvinia.androidlib.services.NfcScanner.NfcScannerEvent;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.peripherals.ECROClientService;

public class NfcScannerService extends ECROClientService implements NfcScanner.Listener {

    private NfcScanner mNFCScanner;
    public NfcScannerServiceBinder mNfcScannerServiceBinder = new NfcScannerServiceBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        mNFCScanner = new NfcScanner(this);
    }

    @Override
    public void onDestroy() {
        // Closes the scanner, which waits for the scan task and drops the reader client, before
        // the base class stops the ECRO client.
        mNFCScanner.close();
        super.onDestroy();
    }

    public void open(Context context) {
        mNFCScanner.open(context);
    }

    public void startNfcScan() {
        // The scanner starts out not stopped, so this call has an effect only after a stop.
        if(mNFCScanner.isStopped()) {
            ServiceManager.onServiceEvent(new NfcScannerEvent(this, "NfcScanStart"));
            mNFCScanner.startNfcScan();
        }
    }

    public void stopNfcScan() {
        if(!mNFCScanner.isStopped()) {
            ServiceManager.onServiceEvent(new NfcScannerEvent(this, "NfcScanStop"));
            mNFCScanner.stopNfcScan();
        }
    }

    @Override
    public void onEcroServiceConnected() {
    }

    @Override
    public void onScan(String serialNo, String cardType) {
        ServiceManager.onAppEvent(new NfcScannerEvent(this, "NfcScanned", serialNo, cardType));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mNfcScannerServiceBinder;
    }

    public class NfcScannerServiceBinder extends Binder {
        public NfcScannerService getInterface() {
            return NfcScannerService.this;
        }
    }
}
