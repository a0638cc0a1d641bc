/*
 * Tracks device status for the app and tells content observers when it changes. start binds two
 * services. The USB device service gets a FiscalStorageDevice built around this client; the system
 * monitoring service takes this client as listener and seeds online, battery and signal state.
 * Each listener callback stores its value and calls notifyChange on a content provider URI so
 * observers re-query the getters. Fiscal storage reports are logged, de-duplicated by mount state
 * and turned into service events, and a mount also queues a clear key into the ECRO input stream.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.androidlib.services.usbdevice.USBdeviceService;
import com.belvinia.androidlib.services.usbdevice.USBstorageEvent;
import com.belvinia.ecroandroid.Data.ContentProviders.RegBatteryLevelProvider;
import com.belvinia.ecroandroid.Data.ContentProviders.RegSignalLevelProvider;
import com.belvinia.ecroandroid.Data.ContentProviders.RegTrnLinesBackgroundProvider;
import com.belvinia.ecroandroid.Data.ContentProviders.RegUsbSerialStatusProvider;
import com.belvinia.ecroandroid.Data.ContentProviders.SystemClockProvider;
import com.belvinia.ecroandroid.Features.USB.FiscalStorageConnectionLogger;
import com.belvinia.ecroandroid.Features.USB.FiscalStorageDevice;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.Services.SystemMonitoringService;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyFuncCode;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import java.util.Date;

public class SystemMonitorServiceClient extends ServiceClient implements SystemMonitoringService.Listener {
    /**
     * Strong static reference to the last constructed client; getInstance returns null before the
     * first construction.
     */
    private static SystemMonitorServiceClient mInstance;
    public static SystemMonitorServiceClient getInstance() {
        return mInstance;
    }

    private USBdeviceService mUsbDeviceService;
    private SystemMonitoringService mService;
    /**
     * Reported as 100 percent until the monitoring service connects or sends a level.
     */
    private int mPercent = 100;
    private int mWiFiSignalLevel = 0;
    private int mMobileSignalLevel = 0;
    private boolean mUsbSerialIsConnected = false;
    /**
     * Null until the first onSystemClockChanged call.
     */
    private Date mSystemClock = null;
    /**
     * Starts false, so an initial report of an unmounted storage is dropped as a duplicate and
     * raises no event.
     */
    private boolean mIsFiscalStorageMount;

    /**
     * Built from the global application context during field initialization, before the
     * constructor body runs onStart on it.
     */
    private final ECROClient mEcroClient = new ECROClient(GlobalContextHelper.getContext());

    public SystemMonitorServiceClient(Context context) {
        super(context);
        mInstance = this;
        mEcroClient.onStart();
    }

    @Override
    public void start() {
        Intent intent = new Intent(mContext, USBdeviceService.class);
        // Both bindings are asynchronous and their results are not kept; the two connection
        // callbacks may arrive in either order.
        mContext.bindService(intent, mUsbDeviceServiceConnection, Context.BIND_AUTO_CREATE);

        intent = new Intent(mContext, SystemMonitoringService.class);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop() {
        // Each service is unbound only while its reference is set, that is, between its connect
        // and disconnect callbacks.
        if (mUsbDeviceService != null) {
            mContext.unbindService(mUsbDeviceServiceConnection);
            mUsbDeviceService = null;
        }
        if (mService != null) {
            // Removing the listener before unbinding stops status callbacks into this client.
            mService.removeListener(this);
            mContext.unbindService(mConnection);
            mService = null;
        }
    }

    private ServiceConnection mUsbDeviceServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mUsbDeviceService = ((USBdeviceService.UsbDeviceServiceBinder) iBinder).getService();
            // A new FiscalStorageDevice holding this client is added on every connection,
            // including a reconnect.
            mUsbDeviceService.addDevice(new FiscalStorageDevice(SystemMonitorServiceClient.this));

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mUsbDeviceService = null;
        }
    };

    //------------------------------------------------------------------------------------
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder binder) {
            mService = ((SystemMonitoringService.SystemMonitoringServiceBinder) binder).getInterface();
            // Registering before reading the current values means a change arriving in between is
            // delivered as a callback rather than missed; the reads then store the service's
            // present state.
            mService.addListener(SystemMonitorServiceClient.this);

            // Online and battery flags go through setters that notify their providers, while
            // charge and signal levels below are assigned without a notification.
            setOnline(mService.isConnected());
            setBatteryLow(mService.isBatteryLow());
            setBatteryInstalled(mService.isBatteryInstalled());
            setBatteryCharging(mService.isBatteryCharging());
            mPercent = mService.getBatteryCharge();
            mWiFiSignalLevel = mService.getWiFiSignalLevel();
            mMobileSignalLevel = mService.getMobileSignalLevel();

            // The fiscal storage logger is started on each monitoring-service connection.
            FiscalStorageConnectionLogger.start();
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    //------------------------------------------------------------------------------------
    //---------------------- START  CONNECTION STATUS handling
    //------------------------------------------------------------------------------------

    private boolean mOnline = false;

    /**
     * Callback from the monitoring service; it routes through setOnline so observers are notified.
     */
    @Override
    public void onConnectionStatusChange(boolean isConnected) {
        setOnline(isConnected);
    }

    public void setOnline(boolean isConnected) {
        mOnline = isConnected;
        // The same transaction-lines background URI is notified for online and battery-low
        // changes; passing false skips requesting a network sync.
        GlobalContextHelper.getContext().getContentResolver().notifyChange(RegTrnLinesBackgroundProvider.getUri(), null, false);
    }

    public boolean isOnline() {
        return mOnline;
    }

    //------------------------------------------------------------------------------------
    //---------------------- END  CONNECTION STATUS handling
    //------------------------------------------------------------------------------------

    //------------------------------------------------------------------------------------
    //---------------------- START  BATTERY LEVEL STATUS handling
    //------------------------------------------------------------------------------------

    private boolean mBatteryLow = false;
    private boolean mBatteryInstalled = false;
    private boolean mBatteryCharging = false;

    private void setBatteryInstalled(boolean isInstalled) {
        mBatteryInstalled = isInstalled;
        // Installed and charging changes notify the battery level provider.
        GlobalContextHelper.getContext().getContentResolver().notifyChange(RegBatteryLevelProvider.getUri(), null, false);
    }

    private void setBatteryCharging(boolean isCharging) {
        mBatteryCharging = isCharging;
        GlobalContextHelper.getContext().getContentResolver().notifyChange(RegBatteryLevelProvider.getUri(), null, false);
    }

    private void setBatteryLow(boolean isLow) {
        mBatteryLow = isLow;
        // Battery-low notifies the transaction-lines background provider, not the battery level
        // provider.
        GlobalContextHelper.getContext().getContentResolver().notifyChange(RegTrnLinesBackgroundProvider.getUri(), null, false);
    }

    public boolean isBatteryInstalled() {
        return mBatteryInstalled;
    }

    public boolean isBatteryCharging() {
        return mBatteryCharging;
    }

    public boolean isBatteryLow() {
        return mBatteryLow;
    }

    public int getBatteryChargeLevel() {
        return mPercent;
    }

    public int getWiFiSignalLevel() {
        return mWiFiSignalLevel;
    }

    public int getMobileSignalLevel() {
        return mMobileSignalLevel;
    }

    public boolean getUsbSerialIsOpened() {
        return mUsbSerialIsConnected;
    }

    public Date getSystemClock() {
        return mSystemClock;
    }

    public boolean isFiscalStorageMount() {
        return mIsFiscalStorageMount;
    }

    @Override
    public void onNoBatteryDetected() {
        this.setBatteryInstalled(false);
    }

    @Override
    public void onBatteryDetected() {
        this.setBatteryInstalled(true);
    }

    @Override
    public void onBatteryLowChanged(boolean isLow) {
        this.setBatteryLow(isLow);
    }

    @Override
    public void onBatteryLevelChanged(int percent) {
        mPercent = percent;
        GlobalContextHelper.getContext().getContentResolver().notifyChange(RegBatteryLevelProvider.getUri(), null, false);
    }

    @Override
    public void onBatteryCharging(boolean isCharging) {
        // Same effect as setBatteryCharging, written inline.
        mBatteryCharging = isCharging;
        GlobalContextHelper.getContext().getContentResolver().notifyChange(RegBatteryLevelProvider.getUri(), null, false);
    }

    @Override
    public void onWiFiLevelChanged(int strength) {
        mWiFiSignalLevel = strength;
        // Wi-Fi and mobile strength both notify the signal level provider.
        GlobalContextHelper.getContext().getContentResolver().notifyChange(RegSignalLevelProvider.getUri(), null, false);
    }

    @Override
    public void onMobileLevelChanged(int strength) {
        mMobileSignalLevel = strength;
        GlobalContextHelper.getContext().getContentResolver().notifyChange(RegSignalLevelProvider.getUri(), null, false);
    }

    @Override
    public void onUsbSerialStatusChanged(boolean isOpened) {
        mUsbSerialIsConnected = isOpened;
        GlobalContextHelper.getContext().getContentResolver().notifyChange(RegUsbSerialStatusProvider.getUri(), null, false);
    }

    @Override
    public void onSystemClockChanged(final Date date) {
        mSystemClock = date;
        GlobalContextHelper.getContext().getContentResolver().notifyChange(SystemClockProvider.getUri(), null, false);
    }

    @Override
    public void onFiscalUsbStorageStatusUpdate(boolean fromUsbReceiver, boolean isAttached, boolean isMount) {
        // Locking on this makes the comparison with mIsFiscalStorageMount and its update a single
        // step when concurrent reports arrive.
        synchronized (this) {
            if (fromUsbReceiver) {
                // Every report is logged, including ones about to be discarded; receiver reports
                // also carry the attach state.
                FiscalStorageConnectionLogger.appendLog("USB Fiscal Storage attached: " + isAttached + ", mounted: " + isMount);
            } else {
                FiscalStorageConnectionLogger.appendLog("USB Fiscal Storage mounted: " + isMount);
            }

            //discard duplicate system events
            if(isMount == mIsFiscalStorageMount) {
                return;
            }

            // Example: reports with isMount true, true, false raise UsbStorageMount once, then
            // UsbStorageUnmount; the second true is only logged.
            if (isMount) {
                ServiceManager.onServiceEvent(new USBstorageEvent(this, "UsbStorageMount"));
                // Queues a KEY_CLEAR keyboard event with value "0" into the ECRO input stream;
                // this needs the ECRO service to be available, since the result of getService is
                // dereferenced directly.
                mEcroClient.getService().getUserInputStream().EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_CLEAR"), "0"));
            } else {
                ServiceManager.onServiceEvent(new USBstorageEvent(this, "UsbStorageUnmount"));
            }
            // The state is stored after the events are sent, so if sending throws, the next report
            // with the same mount value is not treated as a duplicate.
            mIsFiscalStorageMount = isMount;
        }
    }

    //------------------------------------------------------------------------------------
    //---------------------- END  BATTERY LEVEL STATUS handling
    //------------------------------------------------------------------------------------
}
