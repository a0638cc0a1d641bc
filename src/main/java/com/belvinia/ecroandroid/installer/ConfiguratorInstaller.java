/*
 * Installs a copy of an APK bundled as a raw resource over an already installed companion package,
 * but only when the bundled version is newer. start builds a listener that drives one notification
 * (id 1), runs the version check, refuses to run twice through a static flag, registers a result
 * receiver, then abandons earlier sessions and streams the resource into a PackageInstaller
 * session on a background thread. The session callback forwards progress to the listener, while
 * the receiver handles the commit status and tears down the flag, receiver and callback once the
 * outcome is final. All state is static, so only one install runs per process at a time.
 */
package com.belvinia.ecroandroid.installer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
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
import com.belvinia.androidlib.toast.ToastHelper;
import com.belvinia.ecroandroid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ConfiguratorInstaller {

    /**
     * Package whose installed version is compared and whose install session is created and
     * abandoned.
     */
    private static final String targetPackage = "com.belvinia.chdcondataprovider";
    private static final String apkFileName = "Configurator_Update.apk";
    /**
     * Shared by the status PendingIntent and the receiver's filter, so both must use the same
     * value or results are not delivered.
     */
    private static String installAction = "com.belvinia.chdcondataprovider.INSTALL_COMPLETE";
    /**
     * Set in start before the worker thread runs; cleared by the receiver on a final status or by
     * the worker when installPackage throws.
     */
    private static boolean installing = false;
    /**
     * Created by showProgressNotification and reused by the progress and completion updates, which
     * all post under id 1 so they replace one notification.
     */
    private static Notification.Builder progressBuilder;
    private static InstallProgressListener progressListener;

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

        // Progress arrives as 0..1; for example 0.42 becomes 42 of 100 on the notification bar in
        // the listener.
        @Override
        public void onProgressChanged(int sessionId, float progress) {
            if (progressListener != null) {
                progressListener.onProgress(progress);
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
                // A missing status defaults to STATUS_FAILURE and is handled as a final outcome.
                int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
                        PackageInstaller.STATUS_FAILURE);

                // Pending user action is not final: a further broadcast follows once the user
                // answers, so the receiver and callback stay registered.
                if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    Intent userAction = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    // The confirmation screen is started only when it resolves to an activity of a
                    // system app.
                    if (isSystemActivity(context, userAction)) {
                        context.startActivity(userAction);
                    }
                } else {
                    if (status == PackageInstaller.STATUS_SUCCESS) {
                        ToastHelper.showLongToast(context, "Package installed : " + targetPackage);
                        if (progressListener != null) {
                            progressListener.onFinished();
                        }
                    }
                    // Other failure codes, such as plain STATUS_FAILURE, end the install without a
                    // toast.
                    if (status == PackageInstaller.STATUS_FAILURE_ABORTED
                            || status == PackageInstaller.STATUS_FAILURE_CONFLICT) {
                        ToastHelper.showLongToast(context, "Package not installed : " + targetPackage);
                    }
                    // Runs for every final status, success or failure, leaving start free to begin
                    // a new install.
                    installing = false;
                    context.unregisterReceiver(resultReceiver);
                    context.getPackageManager().getPackageInstaller().unregisterSessionCallback(sessionCallback);
                }
            }
        }
    };

    /**
     * Resolves the intent and accepts it only if the handling activity belongs to an app with
     * FLAG_SYSTEM; as a side effect it pins the intent to that resolved component.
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
        // Making the intent explicit ensures startActivity opens exactly the component that was
        // checked.
        intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        return true;
    }

    /**
     * Using the session id as request code gives each session its own PendingIntent. On Android
     * 12+ a mutability flag is required, and it must be mutable so the installer can add the
     * status extras.
     */
    private static IntentSender createStatusIntentSender(Context context, int sessionId) {
        Intent intent = new Intent(installAction);
        // Limits delivery of the status broadcast to this app.
        intent.setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, sessionId, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        return pi.getIntentSender();
    }

    public static void start(final Context context) {
        // Rebuilt on every call, capturing the latest context, even when start returns early
        // below.
        progressListener = new InstallProgressListener() {
            @Override
            public void onStart() {
                showProgressNotification(context);
            }

            @Override
            public void onProgress(float progress) {
                NotificationManager manager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                progressBuilder.setProgress(100, Math.round(progress * 100), false);
                manager.notify(1, progressBuilder.build());
            }

            @Override
            public void onFinished() {
                showCompletedNotification(context);
            }
        };

        // Runs on the calling thread and copies the whole bundled APK to storage before comparing
        // versions.
        if (!isUpdateNeeded(context)) {
            return;
        }

        // A second call while an install is in progress only refreshes the listener.
        if (installing) {
            return;
        }

        installing = true;
        if (progressListener != null) {
            progressListener.onStart();
        }

        IntentFilter resultFilter = new IntentFilter(installAction);
        // Registered before the commit so the result broadcast cannot arrive unheard.
        context.registerReceiver(resultReceiver, resultFilter);

        new Thread(new Runnable() {
            @Override
            public void run() {
                abandonStaleSessions(context);

                InputStream in;
                try {
                    int rawRes = R.raw.config_app;
                    in = context.getResources().openRawResource(rawRes);
                    installPackage(context, in);
                } catch (Exception e) {
                    e.printStackTrace();
                    installing = false;
                    context.unregisterReceiver(resultReceiver);
                    context.getPackageManager().getPackageInstaller().unregisterSessionCallback(sessionCallback);
                }
            }
        }).start();
    }

    public static boolean isInstalling() {
        return installing;
    }

    /**
     * Creates a full-install session for the target, registers the callback on a main-looper
     * Handler so progress runs on the main thread, copies the stream in 64 KiB chunks, and
     * commits. It returns once the commit is queued; the outcome arrives later as a broadcast.
     */
    private static void installPackage(Context context, InputStream in) throws IOException {
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(targetPackage);
        int sessionId = packageInstaller.createSession(params);
        Handler handler = new Handler(context.getMainLooper());
        packageInstaller.registerSessionCallback(sessionCallback, handler);
        PackageInstaller.Session session = packageInstaller.openSession(sessionId);
        OutputStream out = null;
        try {
            // Offset 0 and length -1 tell the session the total size is unknown.
            out = session.openWrite("MiniPosConfiguratorApp", 0, -1);
            byte[] buffer = new byte[65536];
            int c;
            while ((c = in.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }
            // fsync forces the written bytes to storage before the stream is closed and the
            // session committed.
            session.fsync(out);
            in.close();
            out.close();
            // Clearing out marks it closed, so the finally block closes it only when an exception
            // occurred earlier.
            out = null;

            session.commit(createStatusIntentSender(context, sessionId));
        } finally {
            in.close();
            if (out != null) out.close();
            // Closing releases this session handle after commit; the committed install continues.
            session.close();
        }
    }

    /**
     * Reuses the progress builder so the same notification changes to a full bar with the
     * completion text.
     */
    private static void showCompletedNotification(Context context) {
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        progressBuilder.setContentText("Setup completed")
                .setProgress(100, 100, false);
        manager.notify(1, progressBuilder.build());
    }

    private static String getDownloadDir() {
        File downloadDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        return downloadDir.getAbsolutePath();
    }

    /**
     * Creates the shared builder at 0 of 100 with maximum priority and an empty vibration pattern;
     * it must run before any progress or completion update.
     */
    private static void showProgressNotification(Context context) {
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        progressBuilder = new Notification.Builder(context);
        progressBuilder.setContentTitle("MiniPOS Configurator setup")
                .setContentText("Setup in progress")
                .setPriority(Notification.PRIORITY_MAX)
                .setVibrate(new long[0])
                .setSmallIcon(R.drawable.chd_downloader_icon);
        progressBuilder.setProgress(100, 0, false);
        manager.notify(1, progressBuilder.build());
    }

    /**
     * Only sessions created by this app that are active and target the package are abandoned; a
     * SecurityException is logged and the loop continues.
     */
    private static void abandonStaleSessions(Context context) {
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        List<PackageInstaller.SessionInfo> currentSessions = packageInstaller.getMySessions();
        for (PackageInstaller.SessionInfo sessionInfo : currentSessions) {
            if (sessionInfo.isActive() && targetPackage.equals(sessionInfo.getAppPackageName())) {
                try {
                    packageInstaller.abandonSession(sessionInfo.getSessionId());
                } catch (SecurityException se) {
                    se.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only when the target is installed and the bundled versionName compares greater,
     * for example bundled 1.3.0 against installed 1.2.0; equal versions give false. The raw
     * resource is written to a file in the public Downloads folder because getPackageArchiveInfo
     * reads from a path. An IOException during the copy also gives false.
     */
    private static boolean isUpdateNeeded(Context context) {
        try {
            // Throws NameNotFoundException when the package is not installed
            context.getPackageManager().getApplicationInfo(targetPackage, 0);
            PackageInfo pi = context.getPackageManager().getPackageInfo(targetPackage, 0);

            File downloadDir = new File(getDownloadDir());
            downloadDir.mkdirs();
            File file = new File(downloadDir, apkFileName);
            // Removes any leftover copy so the archive read below sees only this copy.
            if (file.exists()) file.delete();
            InputStream in;
            int rawRes = R.raw.config_app;
            in = context.getResources().openRawResource(rawRes);
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                byte[] buffer = new byte[65536];
                int c;
                while ((c = in.read(buffer)) != -1) {
                    out.write(buffer, 0, c);
                }
            } finally {
                if (out != null) out.close();
                in.close();
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(getDownloadDir() + "/" + apkFileName, 0);
            // The temporary copy is deleted once its version has been read.
            file.delete();
            String archiveVersionName = packageInfo.versionName;
            if (new Version(archiveVersionName).compareTo(new Version(pi.versionName)) > 0) return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            if ("sg".equals("lv_Demo")) {
                return true;
            }
        }
        catch (IOException ioe) {}
        return false;
    }

    private interface InstallProgressListener {
        void onStart();

        void onProgress(float progress);

        void onFinished();
    }
}
