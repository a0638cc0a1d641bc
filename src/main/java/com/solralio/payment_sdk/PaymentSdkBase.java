package com.solralio.payment_sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class PaymentSdkBase {
    static final Logger LOG = Logger.getLogger("psdk");
    protected static WeakReference<Context> sContext;
    protected final PsdkCore mPsdk;
    private PsdkDeviceInformation mSelectedDevice;
    private ScannerListener mScanListener;
    private BroadcastReceiver mScanReceiver;

    protected PaymentSdkBase(Context context) {
        this(context, null);
    }

    protected PaymentSdkBase(Context context, String instanceId) {
        mPsdk = new PsdkCore(instanceId);
    }

    public static Context getContext() {
        return sContext == null ? null : sContext.get();
    }

    public void configureLogFile(String path, int maxSizeKb) {
        try {
            FileHandler handler = new FileHandler(path, maxSizeKb * 1024, 1, true);
            handler.setFormatter(new SimpleFormatter());
            LOG.addHandler(handler);
        } catch (IOException e) {
            LOG.warning("Log file " + path + ": " + e);
        }
    }

    public void configureLogLevel(PsdkLogLevel level) {
        Level[] levels = {Level.FINEST, Level.FINE, Level.INFO, Level.WARNING, Level.SEVERE};
        LOG.setLevel(levels[level.ordinal()]);
    }

    /** The device the last connection identified, or the one chosen by UseDevice. */
    public PsdkDeviceInformation getDeviceInformation() {
        PsdkDeviceInformation info = mPsdk.getDeviceInformation();
        return info != null ? info : mSelectedDevice;
    }

    public void UseDevice(PsdkDeviceInformation device, boolean persist) {
        mSelectedDevice = device;
    }

    public Status initializeFromValues(CommerceListenerAdapter listener, HashMap<String, String> parameters) {
        String address = parameters.get("DEVICE_ADDRESS_KEY");
        if (address == null && mSelectedDevice != null) address = mSelectedDevice.getAddress();
        return mPsdk.initialize(listener, parameters, address);
    }

    public void tearDown() {
        if (mScanReceiver != null) {
            Context context = getContext();
            if (context != null) context.unregisterReceiver(mScanReceiver);
            mScanReceiver = null;
        }
        mPsdk.tearDown();
    }

    public void initScanListener(ScannerListener listener) {
        mScanListener = listener;
    }

    /** Starts the camera scanner screen; its result broadcasts reach the scan listener. */
    public void startBarcodeScanner(HashMap<String, Object> parameters) {
        Context context = getContext();
        if (context == null) return;
        if (mScanReceiver == null) {
            mScanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    Map<String, String> values = new HashMap<>();
                    values.put("com.solralio.peripherals.ATTRIBUTE_BARCODE", intent.getStringExtra("barcode"));
                    values.put("com.solralio.peripherals.ATTRIBUTE_BARCODE_FORMAT", intent.getStringExtra("format"));
                    if (mScanListener != null)
                        mScanListener.handleScannerEvent("com.solralio.peripherals.STATUS_BARCODE_DETECTED", values);
                }
            };
            context.registerReceiver(mScanReceiver, new IntentFilter("com.swordfish.scandata"), Context.RECEIVER_EXPORTED);
        }
        Intent intent = new Intent().setClassName(context, "com.solralio.payment_sdk.scanner.ScannerActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Object single = parameters.get("com.solralio.peripherals.ATTRIBUTE_CONTINUOUS_SCAN");
        intent.putExtra("SingleScan", !Boolean.TRUE.equals(single));
        intent.putExtra("beep", Boolean.TRUE.equals(parameters.get("com.solralio.peripherals.ATTRIBUTE_PLAY_SOUND")));
        context.startActivity(intent);
    }
}
