/*
 * Checks whether the bundled configurator APK is newer than the installed package, or whether the
 * package is missing, and if so installs it through a PackageInstaller session on a background
 * thread. installConfiguratorIfNeeded drives the run: it wires a listener to a progress
 * notification, registers mInstallReceiver for the commit broadcast, then abandons stale sessions
 * and streams the raw resource into a new session. Static state is shared across the run:
 * mIsRunning blocks a second concurrent run, mSessionId filters progress callbacks, and mBuilder
 * holds the notification that progress updates rewrite. The receiver ends the run by clearing
 * mIsRunning and unregistering itself.
 */
package com.belvinia.ecroandroid.Features;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.belvinia.androidlib.Android.Version;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 *
 * Configurator install class
 */
public class ConfiguratorInstaller {

	/**
	 * Notification channel id; the channel is created once under this id and reused by every later
	 * builder.
	 */
	private static String CHANNEL_ID_1 = "CHANNEL_ID_1";

	/**
	 * Bridges installer events to the notification: installConfiguratorIfNeeded supplies the
	 * implementation, and the session callback and install receiver reach it through mListener.
	 */
	private interface Listener {
		void onInstallIsNeeded();

		void onInstallCompleted();

		void onInstallProgressChanged(float i);
	}

	/**
	 * Builder for notification id 1, created by displayConfiguratorInstallNotification and then
	 * changed by the progress and completion updates, so those need it to exist first.
	 */
	private static NotificationCompat.Builder mBuilder;
	/**
	 * Broadcast action that the commit PendingIntent carries back to mInstallReceiver.
	 */
	private static String ACTION_INSTALL_COMPLETE = "com.belvinia.chdcondataprovider.INSTALL_COMPLETE";
	private static final String CONFIGURATOR_PACKAGE_NAME = "com.belvinia.chdcondataprovider";
	private static final String UPDATE_FILE_NAME = "Configurator_Update.apk";
	/**
	 * True from the start of an install until the receiver or the thread's error path resets it; a
	 * second call made meanwhile returns early.
	 */
	private static boolean mIsRunning;
	private static Listener mListener;
	/**
	 * Id of the session being written, so progress reports from older sessions are ignored.
	 */
	private static int mSessionId;

	/**
	 * Rewrites notification 1 in place as completed with a full bar rather than cancelling it,
	 * using the builder from the earlier display call.
	 */
	private static void hideConfiguratorInstallNotification(Context context) {

		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		mBuilder.setContentText("Setup completed")
				 // Fills the progress bar
				 .setProgress( 100, 100, false);
		notificationManager.notify(1, mBuilder.build());

	}


	/**
	 * Creates the channel on Android O and later only when it is absent, then posts notification 1
	 * with a determinate bar at 0 of 100.
	 */
	private static void displayConfiguratorInstallNotification(Context context) {

		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

		//creating channel
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(CHANNEL_ID_1) == null) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID_1, "MiniPOS Configurator setup", NotificationManager.IMPORTANCE_DEFAULT);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			// notify create channel
			notificationManager.createNotificationChannel(channel);


		}
		//building notification
		mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID_1)
								   .setContentTitle("MiniPOS Configurator setup")
								   .setContentText("Setup in progress")
								   .setPriority(NotificationCompat.PRIORITY_MAX)
								   .setVibrate(new long[0])
								   .setSmallIcon(R.drawable.chd_downloader_icon);
		mBuilder.setProgress( 100, 0, false);
		notificationManager.notify(1, mBuilder.build());

	}

	/**
	 * Return the update apk source file path
	 *
	 * @return String
	 */
	private static String getUpdatePath() {
		// Public Downloads directory, used by checkInstallIsNeeded as scratch space for the copied
		// APK.
		File externalStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		return externalStorageDir.getAbsolutePath();
	}

	public static boolean IsRunning() {
		return mIsRunning;
	}

	/**
	 * Check the version of installed configurator, and install if needed
	 *
	 * @param context         app context
	 */
	public static void installConfiguratorIfNeeded(final Context context) {

		//Listen for installer progress
		mListener = new Listener() {
			@Override
			public void onInstallIsNeeded() {
				displayConfiguratorInstallNotification(context);
			}

			@Override
			public void onInstallProgressChanged(float progress) {
				NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
				// Session progress arrives as 0 to 1 and is scaled to the 0 to 100 bar; for
				// example 0.374 gives Math.round(37.4) = 37.
				mBuilder.setProgress( 100, Math.round(progress * 100.0f),false);
				notificationManager.notify(1, mBuilder.build());

			}

			@Override
			public void onInstallCompleted() {
				hideConfiguratorInstallNotification(context);
			}
		};

		// The check runs before the running guard, so a call that finds nothing to install returns
		// having only replaced mListener.
		if (!checkInstallIsNeeded(context)) {
			return;
		}
		if (mIsRunning) {
			return;
		}
		mIsRunning = true;

		if (mListener != null) {
			mListener.onInstallIsNeeded();
		}

		// Register receiver to intercept callback from PackageInstaller
		ContextCompat.registerReceiver(context, mInstallReceiver, new IntentFilter(ACTION_INSTALL_COMPLETE),
			ContextCompat.RECEIVER_NOT_EXPORTED);

		// The receiver is registered before this thread starts so the commit broadcast cannot
		// arrive unheard. Stale sessions are abandoned first, then the device-specific raw APK is
		// streamed into a new session.
		new Thread(() -> {
			killAllPreviousSessions(context);

			try {
				int res = R.raw.config_app;
				if (DeviceSpecificsHelper.isModelPM500Compatible()) {
					res = R.raw.signed_config_app_for_pm_500;
				}

				installPackage(context, context.getResources().openRawResource(res));
			} catch (Exception e) {
				// On any failure before commit the run is unwound: flag cleared, receiver
				// unregistered, notification removed, so a later call can start again.
				e.printStackTrace();
				mIsRunning = false;
				context.unregisterReceiver(mInstallReceiver);
				NotificationManagerCompat.from(context).cancel(1);
			}


		}).start();
	}

	/**
	 * Walks the sessions owned by this app and abandons the active ones targeting the configurator
	 * package; a SecurityException on one session is logged and the loop continues.
	 */
	private static void killAllPreviousSessions(Context context) {
		// Abandon all active install sessions of this app for the configurator package
		String pkg = CONFIGURATOR_PACKAGE_NAME;

		PackageManager pm = context.getPackageManager();
		PackageInstaller packageInstaller = pm.getPackageInstaller();
		final List<PackageInstaller.SessionInfo> mSessions = packageInstaller.getMySessions();
		for (PackageInstaller.SessionInfo si : mSessions) {
			if (si != null && si.isActive()) {
				// In PackageInstaller the new app package name saved to appPackageName
				if (pkg.equals(si.getAppPackageName())) {
					try {
						packageInstaller.abandonSession(si.getSessionId());
					} catch (SecurityException se) {
						se.printStackTrace();
					}
				}
			}
		}


	}

	/**
	 * Only onProgressChanged acts, forwarding progress when the reporting session matches
	 * mSessionId.
	 */
	private static PackageInstaller.SessionCallback mSessionCallback = new PackageInstaller.SessionCallback() {
		@Override
		public void onCreated(int sessionId) {

		}

		@Override
		public void onBadgingChanged(int sessionId) {

		}

		@Override
		public void onActiveChanged(int sessionId, boolean active) {

		}

		@Override
		public void onProgressChanged(int sessionId, float progress) {
			if (mListener != null && sessionId == mSessionId) {
				mListener.onInstallProgressChanged(progress);
			}
		}

		@Override
		public void onFinished(int sessionId, boolean success) {

		}
	};

	/**
	 * Creates a full-install session for the configurator package, copies the stream into it in 64
	 * KiB chunks, syncs, closes both streams and commits; the result reaches mInstallReceiver
	 * through the IntentSender.
	 */
	private static void installPackage(Context context, InputStream in) throws IOException {
		PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
		PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
			PackageInstaller.SessionParams.MODE_FULL_INSTALL);
		params.setAppPackageName(CONFIGURATOR_PACKAGE_NAME);

		int sessionId = packageInstaller.createSession(params);

		// Stored before the callback is registered so the first progress event can already be
		// matched.
		mSessionId = sessionId;
		// Unregistering first keeps one registration of the shared callback across repeated runs;
		// the main-looper handler delivers callbacks on the UI thread.
		packageInstaller.unregisterSessionCallback(mSessionCallback);
		packageInstaller.registerSessionCallback(mSessionCallback, new Handler(context.getMainLooper()));

		PackageInstaller.Session session = packageInstaller.openSession(sessionId);

		// Length -1 means the total size is not known in advance.
		OutputStream out = session.openWrite("MiniPosConfiguratorApp", 0, -1);
		byte[] buffer = new byte[65536];
		int c;
		while ((c = in.read(buffer)) != -1) {
			out.write(buffer, 0, c);
		}
		// fsync forces the written bytes to storage before the session is committed.
		session.fsync(out);
		in.close();
		out.close();

		session.commit(createIntentSender(context, sessionId));
		session.close();
	}

	/**
	 * The session id is the request code, so each session gets its own PendingIntent, and the
	 * intent is limited to this app's package. On Android S and later it is mutable so the
	 * installer can add its status extras.
	 */
	private static IntentSender createIntentSender(Context context, int sessionId) {
		Intent intent = new Intent(ACTION_INSTALL_COMPLETE);
		intent.setPackage(context.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
			context,
			sessionId,
			intent,
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
				? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
				: PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent.getIntentSender();
	}

	/**
	 * Install receiver to intercept callback from PackageInstaller
	 */
	private static BroadcastReceiver mInstallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!action.equals(ACTION_INSTALL_COMPLETE)) {
				return;
			}
			// A missing status extra is treated as a failure.
			int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
			// The system needs user confirmation: its intent is started in a new task because a
			// receiver context has no task, and the run stays open so the final status broadcast
			// is still received.
			if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
				Intent userActionIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				userActionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(userActionIntent);
				return;
			}
			// On success the listener fills the bar and marks the notification completed.
			if (status == PackageInstaller.STATUS_SUCCESS) {
				String message = "Package installed : " + CONFIGURATOR_PACKAGE_NAME;
				Toaster.ShowLong(context, message);
				if (mListener != null) {
					mListener.onInstallCompleted();
				}
			}
			// Every failed install shows a message and removes the setup notification.
			if (status != PackageInstaller.STATUS_SUCCESS) {
				String message = "Package not installed : " + CONFIGURATOR_PACKAGE_NAME;
				Toaster.ShowLong(context, message);
				NotificationManagerCompat.from(context).cancel(1);
			}
			// Reached for success and for every failure, ending the run so a new install can
			// start.
			mIsRunning = false;

			context.unregisterReceiver(mInstallReceiver);
		}
	};

	/**
	 * Check if package install needed
	 *
	 * @param context The app application context
	 * @return true if installation needed
	 */
	private static boolean checkInstallIsNeeded(Context context) {

		// Returns false without any check on the listed models, so those never install from here.
		boolean update_required = false;
		if (DeviceSpecificsHelper.isModelT650PCompatible()
			|| DeviceSpecificsHelper.isModelDx8000Compatible()
			|| DeviceSpecificsHelper.isModelPaxA920PCompatible()
			|| DeviceSpecificsHelper.isModelSunMi_P2_SECompatible()
			|| DeviceSpecificsHelper.isModelSunMi_P3Compatible()
		) {
			return update_required;
		}
		int res;
		try {
			// Throws NameNotFoundException when the package is absent, which jumps straight to
			// returning true before any file work.
			context.getPackageManager().getApplicationInfo(CONFIGURATOR_PACKAGE_NAME, 0);

			PackageInfo destinationApkVersion = context.getPackageManager().getPackageInfo(CONFIGURATOR_PACKAGE_NAME, 0);

			// The bundled APK is copied to a file because getPackageArchiveInfo reads versions
			// from a path; any old copy is removed first and the new one is deleted after reading.
			File extDir = new File(getUpdatePath());

			extDir.mkdirs();
			File aFile = new File(extDir, UPDATE_FILE_NAME);
			if (aFile.exists()) {
				aFile.delete();
			}

			res = R.raw.config_app;
			if (DeviceSpecificsHelper.isModelPM500Compatible()) {
				res = R.raw.signed_config_app_for_pm_500;
			}

			InputStream is = context.getResources().openRawResource(res);

			try {
				FileOutputStream fos = new FileOutputStream(aFile);
				try {
					byte[] buffer = new byte[65536];
					int c;
					while ((c = is.read(buffer)) != -1) {
						fos.write(buffer, 0, c);
					}
				} finally {
					fos.close();
				}
			} finally {
				is.close();
			}

			PackageInfo sourceApkVersion = context.getPackageManager()
												 .getPackageArchiveInfo(getUpdatePath() + "/" + UPDATE_FILE_NAME, 0);
			aFile.delete();

			Version sourceVersion = new Version(sourceApkVersion.versionName);
			Version destinationVersion = new Version(destinationApkVersion.versionName);
			// Only a positive compareTo, meaning the bundle is newer than the installed app, asks
			// for an update; an equal or older bundle keeps false.
			int i = sourceVersion.compareTo(destinationVersion);
			// IF source apk more new than installed apk
			if (i > 0) {
				update_required = true;
			}

		} catch (PackageManager.NameNotFoundException e) {
			// Conf app not install, we need install it
			update_required = true;
		} catch (IOException e) {
			// Packaged apk could not be copied, no install
		}

		return update_required;
	}

}
