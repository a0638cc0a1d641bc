/*
 * Tracks whether the managed restriction kiosk_mode_permitted allows kiosk mode, and helps a
 * device-owner companion app get installed on certain models. start() begins the owner install
 * check, registers a receiver for restriction changes and permission responses, then runs
 * refreshAppRestrictions. That method either tells the Listener at once (listed models) or reads
 * restrictions on a worker thread and asks the restrictions provider for approval when values are
 * missing or false. A reply that is approved and carries the latest request id triggers another
 * refresh. The newest constructed client is reachable through a weak static reference, which the
 * static helpers use to log events and push excluded folders into content providers.
 */
package com.belvinia.ecroandroid.ui.KioskMode;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionEntry;
import android.content.RestrictionsManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.belvinia.ecroandroid.Features.DeviceOwnerInstaller;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class DeviceOwnerClient {
    /**
     * Shared by the three notification methods but created only in displayInstallNotification, so
     * the progress and completion updates expect that method to have run first.
     */
    private static NotificationCompat.Builder mBuilder;

    /**
     * Channel for the setup notification, created on first display on Android 8.0 and later.
     */
    private static String CHANNEL_ID_2 = "CHANNEL_ID_2";

    private static final String RESTRICTION_KEY_KIOSK_MODE_PERMITTED = "kiosk_mode_permitted";


    /**
     * Written by the worker thread in refreshAppRestrictions from the kiosk_mode_permitted value;
     * stays false on models that take the early return there.
     */
    private boolean mIsKioskModeSupported = false;

    /**
     * Id of the last approval request; the receiver ignores responses that carry any other id.
     */
    private String mRequestId = "";

    /**
     * Must be an Activity for start(), which casts it for the device-owner check.
     */
    private Context mContext;

    /**
     * Volatile because the polling thread in refreshRestrictionsWhenReady reads it while start()
     * and stop() write it; it also guards against registering or unregistering the receiver twice.
     */
    private volatile boolean mStarted;

    private Listener mListener;

    /**
     * Holds the most recently constructed client; get() yields null before any construction or
     * after that client is collected, which is why the static helpers check for null.
     */
    private static WeakReference<DeviceOwnerClient> mInstance = new WeakReference<>(null);

    public static DeviceOwnerClient getInstance() {
        return mInstance.get();
    }

    /**
     * Each construction replaces the static instance, so static callers reach the newest client.
     */
    public DeviceOwnerClient(Context context, Listener listener) {
        mContext = context;
        mInstance = new WeakReference<>(this);
        mListener = listener;
    }

    /**
     * Runs once until stop() is called. The receiver is registered before the first refresh, so a
     * restriction change that arrives during the refresh starts another one.
     */
    public void start() {
        if (!mStarted) {
            setDeviceOwnerIfNecessary((Activity) mContext);

            mStarted = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED);
            intentFilter.addAction(RestrictionsManager.ACTION_PERMISSION_RESPONSE_RECEIVED);
            mContext.registerReceiver(mRestrictionReceiver, intentFilter);

            refreshAppRestrictions();
        }
    }

    /**
     * Unregisters only if start() registered, because unregistering a receiver that is not
     * registered throws IllegalArgumentException. Clearing mStarted also ends the polling loop in
     * refreshRestrictionsWhenReady.
     */
    public void stop() {
        if (mStarted) {
            mStarted = false;
            mContext.unregisterReceiver(mRestrictionReceiver);
        }
    }

    public boolean isKioskModeSupported() {
        return mIsKioskModeSupported;
    }

    /**
     * A restriction change always triggers a refresh. A permission response triggers one only when
     * its result is RESULT_APPROVED and its id equals mRequestId.
     */
    private BroadcastReceiver mRestrictionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED:
                    refreshAppRestrictions();
                    break;
                case RestrictionsManager.ACTION_PERMISSION_RESPONSE_RECEIVED:
                    Bundle extras = intent.getExtras();
                    if(extras != null) {
                        PersistableBundle response = (PersistableBundle) extras.get(RestrictionsManager.EXTRA_RESPONSE_BUNDLE);
                        if(response != null) {
                            // A missing result defaults to RESULT_DENIED, so a response without
                            // one never causes a refresh.
                            int responseCode = response.getInt(RestrictionsManager.RESPONSE_KEY_RESULT, RestrictionsManager.RESULT_DENIED);
                            String requestId = response.getString(RestrictionsManager.REQUEST_KEY_ID, "");
                            if(responseCode == RestrictionsManager.RESULT_APPROVED && requestId.equals(mRequestId)) {
                                refreshAppRestrictions();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Asks the provider for approval, sending only the manifest default (selected state) of
     * kiosk_mode_permitted. If the manifest lacks that entry, the bundle is sent empty. Nothing
     * happens when no provider is registered.
     */
    private void requestAppRestrictions() {
        RestrictionsManager restrictionsManager = (RestrictionsManager) mContext.getSystemService(Context.RESTRICTIONS_SERVICE);

        if(restrictionsManager.hasRestrictionsProvider()) {
            List<RestrictionEntry> requestedRestrictions = restrictionsManager.getManifestRestrictions(mContext.getPackageName());

            PersistableBundle requestRestrictions = new PersistableBundle();
            for(RestrictionEntry rest : requestedRestrictions) {
                if(rest.getKey().equals(RESTRICTION_KEY_KIOSK_MODE_PERMITTED)) {
                    requestRestrictions.putBoolean(rest.getKey(), rest.getSelectedState());
                    break;
                }
            }

            // Epoch milliseconds as a decimal string serve as the request id; storing it lets the
            // receiver match the reply.
            mRequestId = String.valueOf(System.currentTimeMillis());
            restrictionsManager.requestPermission(RestrictionsManager.REQUEST_TYPE_APPROVAL,
                    mRequestId, requestRestrictions);
        }
    }

    /**
     * Static route to refreshAppRestrictions of the current instance; it relies on a client having
     * been constructed.
     */
    public static void refreshRestrictions() {
        getInstance().refreshAppRestrictions();
    }

    /**
     * Polls every 100 ms on a new thread until a restrictions provider exists, then refreshes
     * once. The loop ends early when stop() clears mStarted or the thread is interrupted. It is
     * called from the onDeviceOwnerLaunched callback.
     */
    void refreshRestrictionsWhenReady() {
        DeviceOwnerClient finalInstance = this;
        Thread thread = new Thread(() -> {
            RestrictionsManager restrictionsManager = (RestrictionsManager) mContext.getSystemService(Context.RESTRICTIONS_SERVICE);
            while (mStarted) {
                if (restrictionsManager.hasRestrictionsProvider()) {
                    finalInstance.refreshAppRestrictions();
                    break;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        });
        thread.start();
    }

    /**
     * On the listed models the listener is told at once, on the caller's thread, and no
     * restrictions are read. All other models compare restrictions on a worker thread.
     */
    private void refreshAppRestrictions() {
        if(DeviceSpecificsHelper.isModelCHD8780Compatible() ||
                DeviceSpecificsHelper.isModelT650PCompatible() ||
                DeviceSpecificsHelper.isModelDx8000Compatible() ||
                DeviceSpecificsHelper.isModelRockChipCompatible() ||
                DeviceSpecificsHelper.isModelPAXA3700Compatible() ||
                DeviceSpecificsHelper.isModelPaxA920PCompatible() ||
                (DeviceSpecificsHelper.isModelCHD7ACompatible() && false) ||
                DeviceSpecificsHelper.isModelSunMi_P3Compatible() ||
                DeviceSpecificsHelper.isModelSunMi_P2_SECompatible() ||
                DeviceSpecificsHelper.isModelIMinFalcon1Compatible()
        ) {
            //KioskMode is already supported for these models
            if(mListener != null) {
                mListener.onReadyForKioskMode();
            }
            return;
        }

        Thread thread = new Thread(() -> {
            RestrictionsManager restrictionsManager = (RestrictionsManager) mContext.getSystemService(Context.RESTRICTIONS_SERVICE);
            List<RestrictionEntry> requestedRestrictions = restrictionsManager.getManifestRestrictions(mContext.getPackageName());
            BaseBundle appRestrictions = null;
            boolean shouldAskPermission = false;
            // With no manifest restrictions, or a null applied bundle, appRestrictions stays null
            // and the thread ends without changing the flag or calling anything.
            if(requestedRestrictions.size() > 0) {
                appRestrictions = restrictionsManager.getApplicationRestrictions();

                if(appRestrictions != null) {
                    // Example: the manifest declares kiosk_mode_permitted and one other key, but
                    // only kiosk_mode_permitted is applied; the other key is missing, so approval
                    // is requested.
                    for(RestrictionEntry re : requestedRestrictions) {
                        if (!appRestrictions.containsKey(re.getKey())) {
                            shouldAskPermission = true;
                            break;
                        }
                    }
                }
            }

            if(shouldAskPermission) {
                requestAppRestrictions();
            } else {
                if (appRestrictions != null) {
                    // With every key present, the flag decides: false asks for approval again, and
                    // true notifies the listener on this worker thread rather than the main
                    // thread.
                    mIsKioskModeSupported = appRestrictions.getBoolean(RESTRICTION_KEY_KIOSK_MODE_PERMITTED, false);
                    if (!mIsKioskModeSupported) {
                        requestAppRestrictions();
                    } else {
                        if(mListener != null) {
                            mListener.onReadyForKioskMode();
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Fired when kiosk mode may be used; depending on the path, it arrives on the calling thread
     * or on a background thread.
     */
    public interface Listener {
        void onReadyForKioskMode();
    }

    //Providers and code to log events and persist data

    private static final String AUTHORITY = "com.belvinia.deviceadministrator.eventlog";

    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    private static final Uri EVENTS_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, "events");

    private static final String EVENT_CATEGORY = "event_category";
    private static final String EVENT_TEXT = "event_text";

    /**
     * Static entry for other code; does nothing when no client instance is alive.
     */
    public static void logAdminEvent(String eventCategory, String eventText) {
        DeviceOwnerClient deviceOwnerClient = DeviceOwnerClient.getInstance();
        if(deviceOwnerClient != null) {
            deviceOwnerClient.logEvent(eventCategory, eventText);
        }
    }

    /**
     * Skipped while DeviceOwnerInstaller reports it is running, and when no client exists.
     */
    public static void addExcludedFolderList(List<String> excludedFolderPath) {
        DeviceOwnerClient deviceOwnerClient = DeviceOwnerClient.getInstance();
        if (deviceOwnerClient != null) {
            if(!DeviceOwnerInstaller.IsRunning()) {
                deviceOwnerClient.setExcludedFolderList(excludedFolderPath);
            }
        }
    }

    /**
     * Sends the paths as selection arguments of an update with empty values to the
     * excluded-folders URI. Any exception is printed and swallowed, so callers get no failure
     * signal.
     */
    private void setExcludedFolderList(List<String> excludedFoldersPathArray) {
        try {

            String[] array = excludedFoldersPathArray.toArray(new String[0]);

            mContext.getContentResolver().update(CashedFileProviderContract.EXCLUDED_FOLDERS_URI, new ContentValues(), null, array);
            Log.v("DeviceOwnerClient", "Excluded Folders: " + excludedFoldersPathArray.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Inserts one row with a category column and a text column; failures are printed, not thrown.
     */
    private void logEvent(String eventCategory, String eventText) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(EVENT_CATEGORY, eventCategory);
        contentValues.put(EVENT_TEXT, eventText);

        try {
            mContext.getContentResolver().insert(EVENTS_CONTENT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the listed models go through DeviceOwnerInstaller. Its callbacks drive the setup
     * notification and, once the owner app launches, the wait-for-provider refresh.
     */
    public static void setDeviceOwnerIfNecessary(final Activity activity) {
        if(DeviceSpecificsHelper.isModelCHD6800Compatible() || DeviceSpecificsHelper.isModelPM500Compatible() || DeviceSpecificsHelper.isModelCHD7ACompatible() || DeviceSpecificsHelper.isModelSunMi_P3Compatible() || DeviceSpecificsHelper.isModelSunMi_P2_SECompatible()) {
            DeviceOwnerInstaller.installOwnerAppIfNeeded(activity, new DeviceOwnerInstaller.Listener() {
                @Override
                public void onInstallIsNeeded() {
                    displayInstallNotification(activity);
                }

                @Override
                public void onDeviceOwnerLaunched() {
                    // When reached through start(), the constructor has already published this
                    // client as the instance.
                    DeviceOwnerClient.getInstance().refreshRestrictionsWhenReady();
                    hideInstallNotification(activity);
                }

                @Override
                public void onInstallProgressChanged(float progress) {
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);

                    // progress is a fraction scaled to percent, e.g. 0.456 becomes 46 of 100. The
                    // builder is updated even when notifications cannot be posted.
                    mBuilder.setProgress(100, Math.round(progress * 100), false);
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Id 1 is used by all three notification methods, so each post replaces the
                    // same notification.
                    notificationManager.notify(1, mBuilder.build());
                }
            });
        }
    }

    /**
     * Does not cancel the notification; it reposts it with the text Setup completed and a full
     * progress bar.
     */
    private static void hideInstallNotification(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        mBuilder.setContentText("Setup completed").setProgress(100, 100, false);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        notificationManager.notify(1, mBuilder.build());
    }

    /**
     * Creates the channel once on API 26 and later, then builds a fresh notification at 0% and
     * posts it only if POST_NOTIFICATIONS is granted.
     */
    private static void displayInstallNotification(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if(notificationManager.getNotificationChannel(CHANNEL_ID_2) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID_2,
                        "ECR Device Owner setup",
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(channel);
            }
        }

        // A new builder replaces any earlier one, so later progress updates apply to this
        // notification.
        mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID_2)
                .setContentTitle("ECR Device Owner setup")
                .setContentText("Setup in progress")
                .setPriority(NotificationCompat.PRIORITY_MAX)// Sets the priority for pre-26 versions of Android
                .setVibrate(new long[0])
                .setSmallIcon(R.drawable.chd_downloader_icon);

        mBuilder.setProgress(100,0,false);

        // Without the permission the builder still exists, so later updates only change it and
        // nothing is shown.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        notificationManager.notify(1, mBuilder.build());
    }
}
