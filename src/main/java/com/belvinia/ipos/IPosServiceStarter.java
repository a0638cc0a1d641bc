/*
 * Android Service that binds to the external Poseidron payment service, runs its startup handshake
 * and exposes the remote interface, plus merchant and device details, through static accessors.
 * onCreate records the single instance and hands Connector.start to a background pool. Connector
 * calls bindService repeatedly and waits for a signal from the Connection callbacks until it
 * succeeds or 10 seconds pass. Once connected, Connection stores the interface and, when
 * mRunServiceStartup is set, runServiceStartup sends startup then setParameters and marks the
 * service usable. A disconnect clears this state, unbinds and begins a new connect cycle. The
 * static methods need onCreate to have set instance.
 */
package com.belvinia.ipos;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.HardwareInfo;
import com.belvinia.androidlib.Interfaces.BarcodeScannerListener;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ipos.exception.MessageException;
import com.belvinia.ipos.exception.ServiceNotUsableException;
import com.belvinia.ipos.util.Settings;
import com.belvinia.ipos.util.StrUtil;

import ee.zalredex.poseidron.aidl.IPosService;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class IPosServiceStarter extends Service {

    private static final String TAG = IPosServiceStarter.class.getSimpleName();
    /**
     * Two core threads, at most six, and a SynchronousQueue, so tasks are never queued. The pool's
     * default policy rejects a submit made while six threads are busy. Idle extra threads end
     * after 60 seconds.
     */
    private static final ExecutorService appThreadPool = new ThreadPoolExecutor(2, 6, 60L, TimeUnit.SECONDS, new SynchronousQueue<>());
    /**
     * These four static fields are filled by PoseidronAPI.getAppInfo, and the merchant fields are
     * cleared on disconnect.
     */
    private static String merchantName;
    private static String merchantAddress;
    private static String appVersion;
    private static String serialNumber;
    /**
     * When false, connecting skips the startup handshake, so mPosServiceStarted stays false and
     * isServiceUsable keeps returning false.
     */
    private static boolean mRunServiceStartup = true;
    /**
     * Set to true only after startup and setParameters succeed; isServiceUsable requires it.
     */
    private boolean mPosServiceStarted = false;
    /**
     * Set in onCreate. Accessors that dereference it, such as getService and reconnectService,
     * need the service to have been created first.
     */
    private static IPosServiceStarter instance;
    private final IPosBinder mBinder = new IPosBinder();
    private BarcodeScannerListener mBarcodeScannerListener;
    private IPosService posService;
    private ServiceConnection serviceConnection;
    private Connector connector;

    public static String getMerchantName() {
        return merchantName;
    }

    public static void setMerchantName(String merchantName) {
        IPosServiceStarter.merchantName = merchantName;
    }

    public static String getMerchantAddress() {
        return merchantAddress;
    }

    public static void setMerchantAddress(String merchantAddress) {
        IPosServiceStarter.merchantAddress = merchantAddress;
    }

    public static void setPoseidronAppVersion(String appVersion) {
        IPosServiceStarter.appVersion = appVersion;
    }

    public static String getPoseidronAppVersion() {
        return appVersion;
    }

    public static void setDeviceSerialNumber(String serialNumber) {
        IPosServiceStarter.serialNumber = serialNumber;
        // Also persists the serial under SYSINFO/SERIAL_NUMBER; apply writes it asynchronously.
        instance.getSharedPreferences("SYSINFO", 0).edit().putString("SERIAL_NUMBER", serialNumber).apply();
    }

    public static String getSerialNumber() {
        return serialNumber;
    }

    public static void unbindService() {
        // Does nothing unless the startup handshake has completed.
        if (isServiceUsable()) {
            instance.unbindService(instance.serviceConnection);
            instance.posService = null;
            Log.d(TAG, "Service unbound");

        }
    }

    /**
     * With no interface, starts a new connect cycle in the background, which returns early if a
     * cycle is already running. With an interface present, only reruns the handshake, and only
     * when it is enabled.
     */
    public static void reconnectService() {
        Log.w(TAG, "Trying to reconnect...");
        if (instance.posService == null) {
            runInBackground(instance.connector::start);
        } else if (mRunServiceStartup) {
            instance.runServiceStartup();
        }
    }

    public static boolean isServiceUsable() {
        return instance != null &&
                instance.posService != null &&
                instance.mPosServiceStarted;
    }

    /**
     * Returns null between a disconnect and the next connection.
     */
    public static IPosService getService() {
        return instance.posService;
    }

    public static IPosServiceStarter getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static void setRunServiceStartup(Boolean runServiceStartup) {
        IPosServiceStarter.mRunServiceStartup = runServiceStartup;
    }

    /**
     * Exceptions thrown inside a submitted task would stay in the unread Future, so runtime
     * failures are logged here instead.
     */
    public static synchronized void runInBackground(Runnable runnable) {
        appThreadPool.submit(() -> {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "Background task failed", e);
            }
        });
    }

    public static boolean canStartTransaction() {
        // Returns false without contacting the service until the handshake has completed.
        if (!isServiceUsable()) return false;

        try {
            final Bundle appInfo = PoseidronAPI.getAppInfo();
            if (!appInfo.getBoolean("B_CAN_START_TRANS", false)) {
                String message = getContext().getString(R.string.can_not_start_transaction);
                final String reason = appInfo.getString("S_CANT_START_TRANS_REASON", "");
                if (!StrUtil.isEmpty(reason)) {
                    message = String.format("%s:\n%s", message, reason);
                }
                Toaster.ShowLong(getContext(), message);
                return false;
            }
            return true;
        } catch (RemoteException | MessageException | ServiceNotUsableException e) {
            Logger.e(TAG, "PoseidronAPI.getAppInfo: {}", e.getMessage());
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before binding starts because Connector and Connection reach the service only
        // through this field.
        instance = this;
        serviceConnection = new Connection();
        connector = new Connector();
        // Binding runs off the main thread because Connector.start blocks for up to 10 seconds
        // waiting for ServiceConnection callbacks, which Android delivers on the main thread.
        runInBackground(connector::start);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so Settings is initialized here before the
        // locale is read.
        Settings.init(base);
        final Locale locale = Settings.getCurrentLocale();
        final Resources resources = base.getResources();
        final Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        super.attachBaseContext(base);
    }

    public void setBarcodeScannerListener(BarcodeScannerListener newListener) {
        mBarcodeScannerListener = newListener;
    }

    /**
     * A RemoteException shows a toast and skips the listener. A failed result shows a toast and
     * passes an empty string to the listener, and a success passes S_PROCESS_MESSAGE.
     */
    public void StartBarcodeScan() {
        final IPosServiceStarter self = this;

        runInBackground(() -> {
            Bundle poseidronResult;
            try {
                poseidronResult = getService().startScan(new Bundle());
            } catch (RemoteException e) {
                Logger.e(TAG, "startScan=" + e);
                Toaster.ShowLong(self.getApplicationContext(), "Barcode scan failed=\n" + e);
                return;
            }

            String message = "";
            if (poseidronResult.getBoolean("B_PROCESS_SUCCESS", false)) {
                message = poseidronResult.getString("S_PROCESS_MESSAGE");
            } else {
                Toaster.ShowLong(self.getApplicationContext(), "Barcode scan failed");
            }

            if (self.mBarcodeScannerListener != null) {
                self.mBarcodeScannerListener.onScan(message);
            }
        });
    }

    public void CancelBarcodeScan() {
        runInBackground(() -> {
            try {
                getService().cancelScan();
            } catch (RemoteException e) {
                Logger.e(TAG, "cancelScan=" + e);
            }
        });
    }

    private void runServiceStartup() {
        // Only this early check sees posService; the background task reads the field again later.
        if (posService == null) return;

        runInBackground(() -> {
            Bundle poseidronResult;
            try {
                // The client id combines the app name and version, as in "Name (version)".
                final String appNameVersion = getString(R.string.app_name) + " (" + AppInfo.appVersion + ")";

                final Bundle startupParams = new Bundle();
                startupParams.putInt("I_API_VERSION", 1);
                startupParams.putString("S_API_CLIENT_ID", appNameVersion);

                poseidronResult = posService.startup(startupParams);
                // setParameters is sent only after startup succeeds, with the current language and
                // the app's name and version.
                if (poseidronResult.getBoolean("B_PROCESS_SUCCESS", false)) {
                    final Bundle parameters = new Bundle();
                    parameters.putString("S_LANGUAGE", Settings.getCurrentLocale().getLanguage());
                    parameters.putString("S_ECR_NAME", getString(R.string.app_name));
                    parameters.putString("S_ECR_VERSION", AppInfo.appVersion);
                    poseidronResult = posService.setParameters(parameters);
                }

            } catch (RemoteException e) {
                final String message = "Error occured during card payment service startup:\n" + e;
                Log.e(TAG, message);
                Toaster.ShowLong(getContext(), message);
                return;
            }

            // Tests whichever call ran last. A failed startup shows the startup message; a
            // successful startup followed by a failed setParameters shows the setParameters
            // message.
            if (poseidronResult.getBoolean("B_PROCESS_SUCCESS", false)) {
                try {
                    // The flag is set before getAppInfo because getAppInfo demands
                    // isServiceUsable. If it then throws, for example when the merchant is
                    // unconfigured, the flag stays true and the version copies and toast are
                    // skipped.
                    mPosServiceStarted = true;
                    PoseidronAPI.getAppInfo();
                    AppInfo.poseidronAppVersion = getPoseidronAppVersion();
                    HardwareInfo.SerialNumber = getSerialNumber();
                    Toaster.ShowLong(getContext(), getString(R.string.card_service_startup));
                } catch (MessageException | RemoteException | ServiceNotUsableException e) {
                    e.printStackTrace();
                }
            } else {
                Toaster.ShowLong(getContext(), poseidronResult.getString("S_PROCESS_MESSAGE"));
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Static class that reaches the service only through instance.
     */
    private static class Connection implements ServiceConnection {

        private boolean reconnectActive = false;

        @Override
        public void onServiceConnected(ComponentName name, IBinder iPosService) {
            Logger.i(TAG, "Connection.onServiceConnected name = " + name.getClassName());
            // Wakes the waiting Connector; the interface is stored on the next line.
            instance.connector.notifyConnectionSuccess();
            instance.posService = IPosService.Stub.asInterface(iPosService);
            if (mRunServiceStartup) {
                instance.runServiceStartup();
            }
            if (reconnectActive) {
                reconnectActive = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.w(TAG, "Connection.onServiceDisconnected: name = " + name.getClassName());
            // Clearing these makes the toolbar lose the merchant and makes isServiceUsable false
            // before the next connect cycle begins.
            merchantName = null;
            merchantAddress = null;
            instance.posService = null;
            instance.mPosServiceStarted = false;
            reconnectActive = true;
            instance.unbindService(this);
            runInBackground(() -> instance.connector.start());
        }

        @Override
        public void onBindingDied(ComponentName name) {
            Logger.w(TAG, "Connection.onBindingDied: name = " + name.getClassName());
            // Only signals a waiting Connector; when no cycle is listening, nothing happens.
            instance.connector.notifyConnectionFailed();
        }
    }

    /**
     * Runs one connection cycle at a time. running blocks re-entry, and listening decides whether
     * Connection callbacks are put into blocker.
     */
    private static class Connector {

        /**
         * Holds at most one pending result. It is cleared before a cycle and after each wait so a
         * signal from an earlier bind is not counted.
         */
        private final BlockingQueue<Boolean> blocker = new LinkedBlockingQueue<>(1);

        private volatile boolean running = false;
        private volatile boolean listening = false;

        private static boolean bindService() {
            final Intent intent = new Intent();
            // Explicit component in the external package; BIND_AUTO_CREATE starts that service if
            // needed. A false return ends the cycle with a toast and no retry.
            intent.setClassName("ee.zalredex.poseidron", "ee.zalredex.poseidron.aidl.PosService");
            return instance.bindService(intent, instance.serviceConnection, Context.BIND_AUTO_CREATE);
        }

        private void start() {
            synchronized (this) {
                // The check and set happen together so two concurrent callers cannot both bind; an
                // already usable service needs no cycle.
                if (running || isServiceUsable()) return;
                running = true;
            }
            AtomicBoolean tryAgain = new AtomicBoolean(true);
            blocker.clear();

            // stop retrying after 10 seconds
            Timer timer = new Timer();
            // The deadline is checked between attempts, and each wait for a callback ends at the
            // deadline.
            final long deadline = SystemClock.elapsedRealtime() + 10000L;
            // Example: the first bind at 0 ms may wait until the 10000 ms deadline. With no
            // callback it unbinds, sleeps 500 ms and finds tryAgain false, so the cycle ends with
            // the failure toast.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    tryAgain.set(false);
                }
            }, 10000L);
            listening = true;
            while (tryAgain.get()) {
                if (bindService()) {
                    boolean success;
                    try {
                        final Boolean result = blocker.poll(Math.max(0L, deadline - SystemClock.elapsedRealtime()), TimeUnit.MILLISECONDS);
                        // A timeout unbinds the pending binding before retrying. A false from
                        // onBindingDied retries without unbinding.
                        if (result == null) {
                            instance.unbindService(instance.serviceConnection);
                        }
                        success = result != null && result;
                    } catch (InterruptedException unused) {
                        instance.unbindService(instance.serviceConnection);
                        success = false;
                    }
                    blocker.clear();

                    if (success) {
                        listening = false;
                        running = false;
                        // Cancelling stops the timer thread once binding has succeeded.
                        timer.cancel();
                        return;
                    }
                } else {
                    listening = false;
                    Toaster.ShowLong(getContext(), "Unable to bind card payment service");
                    running = false;
                    return;
                }
                SystemClock.sleep(500L);
            }
            listening = false;
            running = false;
            Toaster.ShowLong(getContext(), "Unable to bind card payment service");
        }

        private void notifyConnectionSuccess() {
            // Signals are delivered only while a cycle is waiting; connections made outside a
            // cycle are not queued.
            if (listening) {
                blocker.add(true);
            }
        }

        private void notifyConnectionFailed() {
            if (listening) {
                blocker.add(false);
            }
        }
    }

    /**
     * Returned from onBind, so local clients can cast the binder and call getService to reach the
     * running instance.
     */
    public static class IPosBinder extends Binder {
        public IPosServiceStarter getService() {
            return IPosServiceStarter.getInstance();
        }
    }
}
