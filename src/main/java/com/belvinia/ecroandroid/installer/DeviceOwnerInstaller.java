/*
 * Installs or updates a device administration app bundled as a raw resource, then launches it with
 * extras that depend on whether it was new or updated. start stores the caller's listener and
 * classifies the package as not installed, update available, up to date or check failed; for the
 * last two it only tries to launch the app. Otherwise a static flag blocks a second run, a result
 * receiver is registered, and a background thread abandons earlier sessions, deactivates the
 * package's admin receiver and streams the APK into a PackageInstaller session. The receiver
 * launches the app on success and clears the flag and receiver on each final status. The static
 * state field carries the classification from start into launchAdminApp.
 */
package com.belvinia.ecroandroid.installer;

import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.belvinia.androidlib.Android.Version;
import com.belvinia.androidlib.json.JsonParser;
import com.belvinia.androidlib.toast.ToastHelper;
import com.belvinia.ecroandroid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONException;

public class DeviceOwnerInstaller {

    public interface InstallerListener {
        void onStart();
        void onProgress(float progress);
        void onFinished();
    }

    private static final String tag = "DeviceOwnerInstaller";
    private static final String adminPackage = "com.belvinia.deviceadministrator";
    private static final String installAction = "com.belvinia.deviceadministrator.INSTALL_COMPLETE";
    private static final String apkFileName = "DeviceOwner_Update.apk";
    /**
     * Result codes of checkInstallState, kept in state.
     */
    private static final int NOT_INSTALLED = 0;
    private static final int UPDATE_AVAILABLE = 1;
    private static final int CHECK_FAILED = 2;
    private static final int UP_TO_DATE = 3;

    /**
     * True from the point start commits to installing until the receiver sees a final status or
     * the worker fails.
     */
    private static boolean running = false;
    private static InstallerListener listener;
    /**
     * Written on each start; launchAdminApp reads it later, from the receiver, to pick the launch
     * extras.
     */
    private static int state;

    private static PackageInstaller.SessionCallback sessionCallback = new PackageInstaller.SessionCallback() {
        @Override
        public void onCreated(int sessionId) {

        }

        @Override
        public void onBadgingChanged(int sessionId) {

        }

        @Override
        public void onActiveChanged(int sessionId, boolean active) {

        }

        // Forwards the session's 0..1 progress to the listener passed to start.
        @Override
        public void onProgressChanged(int sessionId, float progress) {
            if (listener != null) {
                listener.onProgress(progress);
            }
        }

        @Override
        public void onFinished(int sessionId, boolean success) {
        }
    };

    private static BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(installAction)) {
                int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
                        PackageInstaller.STATUS_FAILURE);

                // Not final; another broadcast follows after the user responds, so nothing is torn
                // down here.
                if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    Intent userAction = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    if (isSystemActivity(context, userAction)) {
                        context.startActivity(userAction);
                    }
                } else {
                    if (status == PackageInstaller.STATUS_SUCCESS) {
                        // Runs while running is still true, which lets launchAdminApp's
                        // installed-and-running branch start the freshly installed app.
                        launchAdminApp(context);
                    }
                    // Every final status clears the flag and unregisters the receiver; the session
                    // callback stays registered until installPackage replaces it.
                    if (status == PackageInstaller.STATUS_FAILURE_ABORTED
                            || status == PackageInstaller.STATUS_FAILURE_CONFLICT) {
                        ToastHelper.showLongToast(context, "Package not installed : " + adminPackage);
                        running = false;
                        context.unregisterReceiver(resultReceiver);
                    }
                    else {
                        running = false;
                        context.unregisterReceiver(resultReceiver);
                    }
                }
            }
        }
    };

    /**
     * Accepts the intent only when it resolves to an activity of an app with FLAG_SYSTEM, and pins
     * it to that component as a side effect.
     */
    private static boolean isSystemActivity(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        ResolveInfo ri = context.getPackageManager().resolveActivity(intent, 0);
        if (ri == null || ri.activityInfo == null || ri.activityInfo.applicationInfo == null) {
            return false;
        }
        if ((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            return false;
        }
        intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        return true;
    }

    /**
     * Session id as request code keeps one PendingIntent per session; the mutable flag on Android
     * 12+ lets the installer add status extras.
     */
    private static IntentSender createStatusIntentSender(Context context, int sessionId) {
        Intent intent = new Intent(installAction);
        intent.setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, sessionId, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        return pi.getIntentSender();
    }

    /**
     * The version check comes before the running guard, so a call during an install on an
     * up-to-date package still tries to launch the app.
     */
    public static void start(final Context context, final InstallerListener listener) {
        DeviceOwnerInstaller.listener = listener;

        state = checkInstallState(context);
        if (state == NOT_INSTALLED || state == UPDATE_AVAILABLE) {
            // Proceed
        }
        else {
            // Reached for UP_TO_DATE and CHECK_FAILED; with running false, launchAdminApp starts
            // the app only if the package is in the stopped state.
            launchAdminApp(context);
            return;
        }

        if (running) {
            return;
        }

        running = true;
        if (DeviceOwnerInstaller.listener != null) {
            DeviceOwnerInstaller.listener.onStart();
        }

        IntentFilter resultFilter = new IntentFilter(installAction);
        // Registered before the worker commits so the status broadcast is not missed.
        context.registerReceiver(resultReceiver, resultFilter);

        new Thread(new Runnable() {
            @Override
            public void run() {
                abandonStaleSessions(context);
                // The admin receiver of the installed package is deactivated before its APK is
                // replaced.
                removeDeviceAdmin(context);

                InputStream in;
                try {
                    int rawRes = R.raw.owner_app;
                    in = context.getResources().openRawResource(rawRes);
                    installPackage(context, in);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while opening or writing resets the flag and receiver, so a later
                    // start can retry.
                    running = false;
                    context.unregisterReceiver(resultReceiver);
                }
            }
        }).start();
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Writes the stream into a full-install session for the admin package in 64 KiB chunks; the
     * inner finally closes both streams before commit, and the outer one always closes the session
     * handle.
     */
    private static void installPackage(Context context, InputStream in) throws IOException {
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(adminPackage);
        int sessionId = packageInstaller.createSession(params);
        Handler handler = new Handler(context.getMainLooper());
        // Unregistering first keeps repeated runs from registering the same callback more than
        // once.
        packageInstaller.unregisterSessionCallback(sessionCallback);
        packageInstaller.registerSessionCallback(sessionCallback, handler);
        PackageInstaller.Session session = packageInstaller.openSession(sessionId);
        try {
            // Length -1 declares the APK size unknown.
            OutputStream out = session.openWrite("DeviceAdminstratorApp", 0, -1);
            try {
                byte[] buffer = new byte[65536];
                int c;
                while ((c = in.read(buffer)) != -1) {
                    out.write(buffer, 0, c);
                }
                session.fsync(out);
            } finally {
                in.close();
                out.close();
            }

            session.commit(createStatusIntentSender(context, sessionId));
        } finally {
            session.close();
        }
    }

    private static String getDownloadDir() {
        File downloadDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        return downloadDir.getAbsolutePath();
    }

    private static void abandonStaleSessions(Context context) {
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        List<PackageInstaller.SessionInfo> currentSessions = packageInstaller.getMySessions();
        for (PackageInstaller.SessionInfo sessionInfo : currentSessions) {
            if (sessionInfo.isActive() && adminPackage.equals(sessionInfo.getAppPackageName())) {
                try {
                    packageInstaller.abandonSession(sessionInfo.getSessionId());
                } catch (SecurityException se) {
                    se.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the component from the package name plus a fixed receiver class suffix and removes it
     * as an active admin only when it is currently active.
     */
    private static void removeDeviceAdmin(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName devAdminReceiver = new ComponentName(adminPackage, adminPackage + ".Admin.AdminReceiver");
        if (dpm.isAdminActive(devAdminReceiver)){
            dpm.removeActiveAdmin(devAdminReceiver);
        }
    }

    /**
     * Starts the app only when its package is stopped, or when an install run is active and
     * FLAG_INSTALLED is set. After NOT_INSTALLED it adds FromInstaller and the default
     * restrictions JSON; after UPDATE_AVAILABLE it adds FromUpdateInstaller. The listener's
     * onFinished runs after the launch. A missing package is only logged.
     */
    private static void launchAdminApp(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(adminPackage, 0);
            if ((ai.flags & ApplicationInfo.FLAG_STOPPED) == ApplicationInfo.FLAG_STOPPED
                    || (running && (ai.flags & ApplicationInfo.FLAG_INSTALLED) == ApplicationInfo.FLAG_INSTALLED)) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(adminPackage);
                if (state == NOT_INSTALLED) {
                    launchIntent.putExtra("FromInstaller", true);
                    String defaultRestrictionsJson = loadDefaultRestrictions(context);
                    launchIntent.putExtra("DefaultRestrictions", defaultRestrictionsJson);
                }
                else if (state == UPDATE_AVAILABLE) {
                    launchIntent.putExtra("FromUpdateInstaller", true);
                }
                context.startActivity(launchIntent);
                if (listener != null) {
                    listener.onFinished();
                }
            }
        }
        catch (PackageManager.NameNotFoundException nfe) {
            nfe.printStackTrace();
        }
    }

    /**
     * Classifies the package: absent gives NOT_INSTALLED; otherwise the raw resource is copied to
     * the public Downloads folder so getPackageArchiveInfo can read its versionName. Bundled 2.1
     * against installed 2.0 gives UPDATE_AVAILABLE, equal versions UP_TO_DATE, and an IOException
     * during the copy CHECK_FAILED.
     */
    private static int checkInstallState(Context context) {
        try {
            // Throws NameNotFoundException when the package is not installed
            context.getPackageManager().getApplicationInfo(adminPackage, 0);
            PackageInfo pi = context.getPackageManager().getPackageInfo(adminPackage, 0);

            File downloadDir = new File(getDownloadDir());
            downloadDir.mkdirs();
            File file = new File(downloadDir, apkFileName);
            // Deletes any leftover copy before writing a fresh one.
            if (file.exists()) file.delete();
            InputStream in;
            int rawRes = R.raw.owner_app;
            in = context.getResources().openRawResource(rawRes);
            // Nested finally blocks close the file stream first, then the resource stream, even
            // when the copy fails.
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[65536];
                    int c;
                    while ((c = in.read(buffer)) != -1) {
                        out.write(buffer, 0, c);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(getDownloadDir() + "/" + apkFileName, 0);
            String archiveVersionName = packageInfo.versionName;

            if (new Version(archiveVersionName).compareTo(new Version(pi.versionName)) > 0) {
                return UPDATE_AVAILABLE;
            }
            else {
                return UP_TO_DATE;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            // App not installed
            return NOT_INSTALLED;
        } catch (IOException ioe) {
            return CHECK_FAILED;
        }
    }

    /**
     * Parses the bundled restrictions JSON and serialises it back to a string; a read or parse
     * error is logged and null is returned, which then goes into the launch extra.
     */
    private static String loadDefaultRestrictions(Context context)  {
        InputStream raw = context.getResources().openRawResource(R.raw.default_restrictions);
        try {
            return JsonParser.parse(new InputStreamReader(raw)).toString();
        }
        catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
