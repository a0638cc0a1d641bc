/*
 * Bound Android service that watches network connectivity, attached USB serial drivers, fiscal USB
 * storage, battery state and the clock, and reports them to registered listeners. Two repeating
 * tasks on a scheduled thread pool poll the connection, USB and clock state, while two broadcast
 * receivers react to connectivity and battery broadcasts. Cached flags hold the last reported
 * values, so connection, charging, low-battery and fiscal storage callbacks fire only when a fresh
 * reading differs. Signal levels, USB serial status and battery level are re-sent on every poll or
 * broadcast. isConnected must run before the signal-level getters, because it refreshes the Wi-Fi
 * and mobile flags they read.
 */
package com.belvinia.ecroandroid.Services;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belvinia.android.usbserial.driver.UsbSerialDriver;
import com.belvinia.android.usbserial.driver.UsbSerialProber;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SystemMonitoringService extends Service {

    private final String LOG_TAG = getClass().getName();
    /**
     * Last overall connectivity reported by the connectivity receiver; it starts false, so the
     * first reading that finds a connection notifies listeners.
     */
    private boolean mIsConnected;
    private boolean mUsbSerialIsConnected;

    /**
     * Seeded in startBatteryMonitoring and compared by the battery receiver, so callbacks fire
     * only when these flip.
     */
    private boolean mBatteryLow;
    private boolean mBatteryCharging;

    public SystemMonitoringServiceBinder mBinder = new SystemMonitoringServiceBinder();

    /**
     * Guarded by its own monitor in add, remove and snapshot; the scheduled tasks iterate over a
     * copy.
     */
    private ArrayList<Listener> mListeners = new ArrayList<Listener>();

    /**
     * Starts false, so the first poll notifies listeners only if fiscal storage is already
     * mounted.
     */
    private boolean mUsbFiscalIsConnected = false;

    /**
     * Two threads let the connection poll and the clock tick run at the same time; listener calls
     * from these tasks arrive off the main thread.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    private ScheduledFuture mConnectionCheck;
    private ScheduledFuture mSystemClockCheck;

    public void addListener(Listener listener) {
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /**
     * Copies the list under the lock, so a listener that adds or removes listeners during a
     * callback does not disturb the loop in progress.
     */
    private ArrayList<Listener> listenersSnapshot() {
        synchronized (mListeners) {
            return new ArrayList<Listener>(mListeners);
        }
    }

    /**
     * Used only as a Runnable by the scheduler, every 3 seconds after a 3 second delay.
     */
    private TimerTask mCheckConnectionTimerTask = new TimerTask() {
        @Override
        public void run() {
            // Called for its side effect of refreshing isWifiConn and isMobileConn, which the
            // level getters below read; the return value is ignored.
            isConnected();
            mUsbSerialIsConnected = isUsbSerialConnected();
            boolean mountUsbFiscalStorage = DeviceSpecificsHelper.isMountUsbFiscalStorage(getApplicationContext());
            // Computed once before the loop so every listener gets the same decision. Example:
            // stored false, now mounted true gives a call with (false, false, true); on the next
            // tick both are true and no call is made.
            boolean fiscalChanged = mountUsbFiscalStorage != mUsbFiscalIsConnected;


            for (Listener listener : listenersSnapshot()) {
                // The levels are queried again for each listener inside the loop.
                listener.onMobileLevelChanged(getMobileSignalLevel());
                listener.onWiFiLevelChanged(getWiFiSignalLevel());
                listener.onUsbSerialStatusChanged(mUsbSerialIsConnected);

                if (fiscalChanged) {
                    listener.onFiscalUsbStorageStatusUpdate(false, false, mountUsbFiscalStorage);
                }
            }
            // Stored only after all listeners were notified.
            mUsbFiscalIsConnected = mountUsbFiscalStorage;
        }
    };

    private TimerTask mSystemClockTimerTask = new TimerTask() {
        @Override
        public void run() {
            // One Date is shared by all listeners of this tick.
            final Date now = Calendar.getInstance().getTime();

            for (Listener listener : listenersSnapshot()) {
                listener.onSystemClockChanged(now);
            }
        }
    };

    /**
     * Runs on the main thread for each connectivity broadcast, and notifies only when the overall
     * connected state flips, sending fresh signal levels with it.
     */
    BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = isConnected();
            if (connected != mIsConnected) {
                mIsConnected = connected;
                for (Listener listener : mListeners) {
                    listener.onConnectionStatusChange(mIsConnected);
                    listener.onMobileLevelChanged(getMobileSignalLevel());
                    listener.onWiFiLevelChanged(getWiFiSignalLevel());
                }
            }
        }
    };

    /* Wi-Fi and mobile network connection states,
     * refreshed on every call to isConnected()
     */
    private boolean isWifiConn = false;
    private boolean isMobileConn = false;

    /**
     * Resets both per-type flags, then scans every network; for each Wi-Fi or mobile entry the
     * flag is overwritten, so the last network of that type in the array decides it. The return
     * value comes from the active network alone and counts a connecting network as connected.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        isWifiConn = false;
        isMobileConn = false;

        Network[] allNetworks = connMgr.getAllNetworks();
        for (Network currentNetwork : allNetworks) {
            NetworkInfo networkInfo = connMgr.getNetworkInfo(currentNetwork);
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifiConn = networkInfo.isConnected();
                }
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    isMobileConn = networkInfo.isConnected();
                }
            }
        }

        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnectedOrConnecting();
    }

    /**
     * True when the prober finds a driver for at least one attached USB device; no port is opened.
     */
    public boolean isUsbSerialConnected() {
        UsbManager mUsbManager = (UsbManager) getApplicationContext().getSystemService(Context.USB_SERVICE);
        List<UsbSerialDriver> drivers = UsbSerialProber.getDefaultProber().findAllDrivers(mUsbManager);
        if (drivers.isEmpty()) {
            Log.d(LOG_TAG,"USB serial no drivers available");
            return false;
        }
        return true;
    }

    /**
     * Maps RSSI into 5 buckets, giving 0 to 4. It also returns 0 when Wi-Fi is not flagged
     * connected or, on Android M and later, coarse location is not granted, so 0 does not tell
     * these cases from the weakest signal.
     */
    public int getWiFiSignalLevel() {
        int numLevels = 5;
        int level = 0;

        if (!isWifiConn) {
            return 0;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return 0;
            }
        }

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numLevels);

        return level;
    }

    /**
     * Reads only the first cell info entry, and only LTE and GSM cells give a level; any other
     * cell type, a null or empty list, no mobile connection or a missing permission leaves 0.
     */
    public int getMobileSignalLevel() {
        int level = 0;

        if (!isMobileConn) {
            return 0;
        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Both fine location and phone state permissions must be granted on Android M and later
        // before cell info is read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return 0;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return 0;
            }
        }
        List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
        if (cellInfos != null && cellInfos.size() > 0) {

            //For LTE signal level
            if (cellInfos.get(0) instanceof CellInfoLte) {
                level = ((CellInfoLte) cellInfos.get(0)).getCellSignalStrength().getLevel();
            }
            //For GSM signal level
            else if (cellInfos.get(0) instanceof CellInfoGsm)
            {
                level = ((CellInfoGsm) cellInfos.get(0)).getCellSignalStrength().getLevel();
            }
        }
        return level;
    }

    /**
     * Registers for connectivity broadcasts and starts the 3 second poll; the future is kept for
     * cancellation.
     */
    private void startConnectionMonitoring() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mConnectivityReceiver, intentFilter);
        mConnectionCheck = scheduler.scheduleAtFixedRate(
                mCheckConnectionTimerTask, 3, 3, TimeUnit.SECONDS);
    }

    /**
     * Assumes startConnectionMonitoring ran, since it releases the receiver and future created
     * there, and leaves the task field null.
     */
    private void stopConnectionMonitoring() {
        this.unregisterReceiver(mConnectivityReceiver);
        mConnectionCheck.cancel(true);

        if (mCheckConnectionTimerTask != null) {
            mCheckConnectionTimerTask.cancel();
        }

        mCheckConnectionTimerTask = null;
    }

    /**
     * On batteries means a battery is present and the status is neither charging nor full; a
     * missing status, read as -1, counts as on batteries.
     */
    private boolean isRunningOnBatteries(Intent batteryStatusIntent) {
        if (!isBatteryInstalled(batteryStatusIntent)) {
            return false;
        }

        int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        return (status != BatteryManager.BATTERY_STATUS_CHARGING &&
                status != BatteryManager.BATTERY_STATUS_FULL);
    }

    /**
     * registerReceiver with a null receiver returns the current sticky battery intent without
     * registering anything.
     */
    public boolean isBatteryInstalled() {
        Intent batteryStatusIntent = registerReceiver(null, mBatteryChangedFilter);
        return isBatteryInstalled(batteryStatusIntent);
    }

    /**
     * Presence is read from the first intent seen and cached; only that first call notifies
     * listeners, with onBatteryDetected or onNoBatteryDetected. A missing EXTRA_PRESENT counts as
     * installed.
     */
    private boolean isBatteryInstalled(Intent batteryStatusIntent) {

        if (mBatteryInstalled == null) {

            Bundle extras = batteryStatusIntent.getExtras();

            mBatteryInstalled = extras.getBoolean(BatteryManager.EXTRA_PRESENT, true);

            if (mBatteryInstalled) {
                for (Listener listener : mListeners) {
                    listener.onBatteryDetected();
                }

            } else {
                for (Listener listener : mListeners) {
                    listener.onNoBatteryDetected();
                }
            }
        }

        return mBatteryInstalled;
    }

    public int getBatteryCharge() {
        Intent batteryStatusIntent = registerReceiver(null, mBatteryChangedFilter);
        return getBatteryCharge(batteryStatusIntent);
    }

    /**
     * Integer percentage of level over scale. Example: level 37, scale 50 gives 3700 / 50 = 74; a
     * missing level with the default scale gives -100 / 100 = -1.
     */
    private int getBatteryCharge(Intent batteryStatusIntent) {
        int level = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        return (level * 100) / scale;
    }

    public boolean isBatteryLow() {
        Intent batteryStatusIntent = registerReceiver(null, mBatteryChangedFilter);
        return isBatteryLow(batteryStatusIntent);
    }

    private boolean isBatteryLow(Intent batteryStatusIntent) {
        // Charging or full never counts as low. Example: discharging at exactly 25 percent is low,
        // at 26 it is not.
        return isRunningOnBatteries(batteryStatusIntent) && getBatteryCharge(batteryStatusIntent) <= 25;
    }

    public boolean isBatteryCharging() {
        Intent batteryStatusIntent = registerReceiver(null, mBatteryChangedFilter);
        return isBatteryCharging(batteryStatusIntent);
    }

    /**
     * Only the charging status counts, so a full battery reports false here, even though it does
     * not count as running on batteries either.
     */
    private boolean isBatteryCharging(Intent batteryStatusIntent) {
        if (!isBatteryInstalled(batteryStatusIntent)) {
            return false;
        }

        int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    private IntentFilter mBatteryChangedFilter =
            new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    /**
     * ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once. Because
     * the flags were seeded beforehand, that first delivery sends only the level.
     */
    BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent batteryStatusIntent) {

            boolean batteryCharging = isBatteryCharging(batteryStatusIntent);
            if (mBatteryCharging != batteryCharging) {
                mBatteryCharging = batteryCharging;
                for (Listener listener : mListeners) {
                    listener.onBatteryCharging(mBatteryCharging);
                }
            }

            boolean batteryLow = isBatteryLow(batteryStatusIntent);
            if (mBatteryLow != batteryLow) {
                mBatteryLow = batteryLow;
                for (Listener listener : mListeners) {
                    listener.onBatteryLowChanged(mBatteryLow);
                }
            }

            int batteryCharge = getBatteryCharge(batteryStatusIntent);
            for (Listener listener : mListeners) {
                // The level is sent on every battery broadcast, whether or not it changed.
                listener.onBatteryLevelChanged(batteryCharge);
            }
        }
    };

    /**
     * Seeds the flags before registering, so the receiver reports only real changes; each getter
     * fetches the sticky intent separately.
     */
    private void startBatteryMonitoring() {
        mBatteryLow = isBatteryLow();
        mBatteryCharging = isBatteryCharging();
        this.registerReceiver(mBatteryReceiver, mBatteryChangedFilter);
    }

    private void stopBatteryMonitoring() {
        this.unregisterReceiver(mBatteryReceiver);
    }

    /**
     * First tick after 3 seconds, then one every second.
     */
    private void startSystemClockMonitoring() {
        mSystemClockCheck = scheduler.scheduleAtFixedRate(
                mSystemClockTimerTask, 3, 1, TimeUnit.SECONDS);
    }

    private void stopSystemClockMonitoring() {
        mSystemClockCheck.cancel(true);

        if (mSystemClockTimerTask != null) {
            mSystemClockTimerTask.cancel();
        }

        mSystemClockTimerTask = null;
    }

    /**
     * Starts the three monitors in order; an exception from any of them skips the rest and is only
     * printed.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "onCreate");
        try {
            startConnectionMonitoring();
            startBatteryMonitoring();
            startSystemClockMonitoring();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "onDestroy");
        // Stops both repeating tasks on the pool before their futures are cancelled and the
        // receivers unregistered.
        scheduler.shutdownNow();
        stopSystemClockMonitoring();
        stopConnectionMonitoring();
        stopBatteryMonitoring();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Local binder that hands bound clients in the same process a direct reference to this
     * service, through which they add listeners.
     */
    public class SystemMonitoringServiceBinder extends Binder {
        public SystemMonitoringService getInterface() {
            return SystemMonitoringService.this;
        }
    }

    /**
     * Null until the first presence check; afterwards it holds the cached answer.
     */
    private Boolean mBatteryInstalled = null;

    /**
     * Callbacks come from the main thread through the receivers and from scheduler threads through
     * the poll and clock tasks.
     */
    public interface Listener {
        void onBatteryCharging(boolean charging);
        /**
         * Carries the charge percentage. onBatteryLowChanged below carries the low-battery
         * flag.
         */
        void onBatteryLevelChanged(int level);
        void onConnectionStatusChange(boolean connected);
        /**
         * Called about once per second with the current time.
         */
        void onSystemClockChanged(final Date now);
        void onBatteryDetected();
        void onNoBatteryDetected();
        void onBatteryLowChanged(boolean batteryLow);
        /**
         * Levels are 0 to 4, with 0 also meaning unavailable.
         */
        void onMobileLevelChanged(int level);
        void onWiFiLevelChanged(int level);
        void onUsbSerialStatusChanged(boolean connected);
        /**
         * In this service the only call passes false for add and removed, with mounted carrying
         * the storage state.
         */
        void onFiscalUsbStorageStatusUpdate(boolean add, boolean removed, boolean mounted);
    }
}
