/*
 * Binds to the NFC scanner service five seconds after start(), opens it with this client's Context
 * on connection, and then starts or stops scanning around payment transactions and when the stored
 * auto start/stop setting changes. Every scan call goes through the connection-set mService and
 * does nothing while it is null, so calls made before the delayed bind completes or after stop()
 * are dropped. The auto start/stop flag is kept by EnabledStatus under the two file names below,
 * and the transaction hooks act only while it is enabled. getInstance() returns the most recently
 * constructed client, or null once it has been collected.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.Common.EnabledStatus;
import com.belvinia.ecroandroid.peripherals.PMNfcScanner.NfcScannerService;

import java.lang.ref.WeakReference;

public class NfcScannerPM500Client extends ServiceClient
{

    private Context mContext;
    private NfcScannerService mService;
    /**
     * Weak, so this static does not keep the client and its Context alive; each constructor call
     * replaces it, so the last constructed client wins.
     */
    private static WeakReference<NfcScannerPM500Client> mInstance = new WeakReference<NfcScannerPM500Client>(null);

    private EnabledStatus mAutoStartStopEnabledStatus; // Will handle storage of the enabled State

    /**
     * Kept in fields so stop() can cancel a start that is still waiting in the queue.
     */
    private Handler mStartHandler;
    private Runnable mStartRunnable;

    public static final String DEFAULT_NFC_STATUS_FILENAME = "default_nfc_status";
    public static final String NFC_STATUS_FILENAME = "nfc_status";

    public static NfcScannerPM500Client getInstance()
    {
        return mInstance.get();
    }

    public NfcScannerPM500Client(Context context)
    {
        super(context);
        mContext = context;
        mAutoStartStopEnabledStatus = new EnabledStatus(context, DEFAULT_NFC_STATUS_FILENAME, NFC_STATUS_FILENAME);
        mInstance = new WeakReference<NfcScannerPM500Client>(this);

    }

    @Override
    public void start() {

        // Delay the start-up of the NFC Scanner
        mStartHandler = new Handler();
        // Runs after the delay on the Looper of the thread that called start(); new Handler()
        // needs that thread to have a Looper.
        mStartRunnable = () -> {
            Intent intent = new Intent(mContext, NfcScannerService.class);
            mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        };
        // 5000 ms, i.e. five seconds before the bind is requested.
        mStartHandler.postDelayed(mStartRunnable, 5000);

    }

    public void setAutoStartStopIsEnabled(final boolean enable) {

        // Save and check if value actually changed
        if (mAutoStartStopEnabledStatus.saveIsEnabled(enable)) {
            if (enable){
                // Posted to the calling thread's Looper rather than run inline, so enabling needs
                // a Looper thread; disabling instead stops on a background thread through
                // stopNfcScan().
                new Handler().post(() -> startNfcScan());
            }else{
                stopNfcScan();
            }
        }

    }

    @Override
    public void stop()
    {
        // Null if start() was never called; removing the runnable means a still-pending delayed
        // bind never happens.
        if (mStartHandler != null)
            mStartHandler.removeCallbacks(mStartRunnable);

        // Stop the NFC Scanner and unbind in a background thread
        new Thread(() -> {
            if(mService != null)
            {
                mService.stopNfcScan();
                mContext.unbindService(mConnection);
                mService = null;
            }
        }).start();
    }


    // Is called when a transaction is started
    public void onTransactionStarted() {
        if (mService != null && mAutoStartStopEnabledStatus.isEnabled()) {
            // Only when auto start/stop is enabled; scanning is left untouched otherwise.
            mService.stopNfcScan();
        }
    }

    // Is called when a transaction is ended
    public void onTransactionEnded() {
        if (mService != null && mAutoStartStopEnabledStatus.isEnabled()) {
            // Restart the scan after a short delay
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Re-read when the runnable runs one second later, because stop() or a disconnect
                // may have cleared the field meanwhile.
                NfcScannerService service = mService;
                if (service != null)
                    service.startNfcScan();
            }, 1000);

        }
    }


    public void startNfcScan() {
        if (mService != null)
            mService.startNfcScan();
    }

    public void stopNfcScan() {
        // Stop the NFC Scanner in a background thread
        new Thread(()-> {

            if (mService != null)
                mService.stopNfcScan();
        }).start();

    }


    // defines callbacks for service binding, passed to bindService()
    private ServiceConnection mConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            mService = ((NfcScannerService.NfcScannerServiceBinder) service).getInterface();
            // Each new connection opens the service with this client's Context before any scan
            // call is made through this client.
            mService.open(mContext);
        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            mService = null;
        }
    };

}
