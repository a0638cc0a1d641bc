/*
 * Wraps the PM ScanManager SDK so that decoded barcodes reach registered listeners as strings.
 * open() initialises the decoder, registers a state callback and registers a broadcast receiver
 * for "device.common.USERMSG". Each such broadcast reads the decoded result and passes its text to
 * the listeners. The state callback shows or dismisses a dialog that offers to open the scan
 * settings. The ScanManager and DecodeResult are static, so all instances share them, while the
 * listeners and the opened flag belong to one instance; close() undoes open().
 */
package com.belvinia.ecroandroid.peripherals.PMscanner;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.belvinia.androidlib.Interfaces.BarcodeScannerListener;
import com.belvinia.ecroandroid.R;

import device.common.DecodeResult;
import device.common.DecodeStateCallback;
import device.sdk.ScanManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implementation of PM peripheral scanner device.
 *
 * Delivers scan code string to subscribers
 * via method {@link BarcodeScannerListener#onScan}.
 */
public class BarcodeScanner
{
    private final String                    TAG = "PMBarcodeScanner";
    private final Context                   mContext;
    /**
     * Shared across instances. It is null before the first open() and after any close(), and the
     * receiver checks for that.
     */
    private static ScanManager              mScanner;
    private boolean                         mOpened;
    private static DecodeResult             mDecodeResult;  //  Data of decoded barcode.
    /**
     * On each successful scan, listeners are called in the order they were added; a listener added
     * twice is called twice.
     */
    private ArrayList<BarcodeScannerListener> mListeners = new ArrayList<>();

    /**
     * Points weakly at the most recently constructed instance, so getInstance() returns null
     * before any construction or once that instance has been garbage-collected.
     */
    private static WeakReference<BarcodeScanner> mInstance = new WeakReference<>(null);
    public  void addListener(BarcodeScannerListener listener)    { mListeners.add(listener); }
    public  void removeListener(BarcodeScannerListener listener) { mListeners.remove(listener); }
    public static BarcodeScanner getInstance()                   { return mInstance.get(); }

    public BarcodeScanner(Context context)
    {
        this.mContext = context;
        BarcodeScanner.mInstance = new WeakReference<>(this);
    }

    /**
     * A second call while opened does nothing, so initScanner() and the receiver registration run
     * once per open/close cycle.
     */
    public void open()
    {
        if (!mOpened)
        {
            initScanner();
            mOpened =true;
        }
    }

    public void close()
    {
        if (mOpened)
        {
            // The receiver and callback are removed before deinit, so no late scan is read from a
            // released scanner. Another instance's close() may have released it already.
            mContext.unregisterReceiver(mReceiver);
            if (mScanner != null)
            {
                mScanner.aUnregisterDecodeStateCallback(mStateCallback);
                mScanner.aDecodeAPIDeinit();
                mScanner = null;
            }
            mOpened = false;
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Drops broadcasts that arrive after a close() has cleared the shared scanner.
            if (mScanner == null)
                return;

            String action = intent.getAction();
            if ("device.common.USERMSG".equals(action))
            {
                // The one shared DecodeResult is passed through recycle() and filled by the
                // scanner for every broadcast, rather than a new object being made per scan.
                mScanner.aDecodeGetResult(mDecodeResult.recycle());
                String scan_text = mDecodeResult.toString();
                Log.d(TAG, scan_text == null? "null" : scan_text);
                // Null text and the "READ_FAIL" text are logged but not delivered, so listeners
                // only see successful reads.
                if (scan_text!= null && !scan_text.equals("READ_FAIL"))
                {
                    for (BarcodeScannerListener listener : mListeners)
                    {
                        listener.onScan(scan_text);
                    }
                }
            }
        }
    };

    private AlertDialog mDialog = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this instance, so
     * state changes are handled on that thread.
     */
    private DecodeStateCallback mStateCallback = new DecodeStateCallback(new Handler())
    {
        @Override
        public void onChangedState(int state) {
            switch (state) {
                // States 1 and 2 dismiss any tracked dialog. States 3 and 4 create one only when
                // none is tracked. Other values are ignored.
                case 1:
                case 2:
                    // remove the setting dialog if enabling is success
                    if(mDialog != null)
                    {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    break;
                case 3:
                case 4:
                    // scanner is disabled, offer to open the scan settings
                    if(mDialog == null)
                    {
                        mDialog = getEnableDialog();
                        if(!mDialog.isShowing()) {
                            mDialog.show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a non-cancelable dialog with two buttons. "No" dismisses the dialog and forgets it.
     * "OK" starts the scan settings activity and then dismisses.
     */
    private AlertDialog getEnableDialog()
    {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(mContext.getResources().getString(R.string.dialog_scanner_is_disabled));

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(android.R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mDialog.dismiss();
                mDialog = null;
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("device.common.LAUNCH_SCAN_SETTING");
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

                dialog.dismiss();
                mDialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        // A system alert window lets the dialog show without an Activity window behind it.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        return dialog;
    }

    /**
     * Runs in this order: init the decoder, block the calling thread for 500 ms, create the result
     * holder, register the callback and set the options. The receiver is registered last, so
     * broadcasts are handled only once the rest is in place.
     */
    private void initScanner() {
        mScanner = new ScanManager();
        mScanner.aDecodeAPIInit();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mDecodeResult = new DecodeResult();

        mScanner.aRegisterDecodeStateCallback(mStateCallback);

        mScanner.aDecodeSetResultType(0);
        mScanner.aDecodeSetBeepEnable(1); //Beeper on

        IntentFilter filter = new IntentFilter();
        filter.addAction("device.common.USERMSG");
        mContext.registerReceiver(mReceiver, filter);
    }
}
