/*
 * Decides whether the bundled device-owner APK must be installed or updated, installs it through a
 * PackageInstaller session on a background thread, and then launches the installed app.
 * installOwnerAppIfNeeded stores the caller's listener and the status code from
 * checkInstallIsNeeded in static fields; any status other than not-installed or older-version goes
 * straight to launchOwnerApp. For an install it registers mInstallReceiver, abandons stale
 * sessions, removes the admin receiver from the active admins and streams the raw APK into a
 * session. The receiver launches the app on success, then clears mIsRunning and unregisters
 * itself; launchOwnerApp reads mStatus to choose the extras it sends.
 */
package com.belvinia.ecroandroid.Features;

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
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.belvinia.androidlib.Android.Version;
import com.belvinia.androidlib.Json.JSONResponseReader;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONException;

/**
 *
 * Device owner install class
 */
public class DeviceOwnerInstaller {

	/**
	 * Listener interface.
	 */
	public interface Listener {
		void onInstallProgressChanged(float i);

		/**
		 * Will be called when it is required to install owner app
		 */
		void onInstallIsNeeded();

		/**
		 * Called after launchOwnerApp has started the owner app's launch activity.
		 */
		void onDeviceOwnerLaunched();
	}

	private static final String UPDATE_FILE_NAME = "DeviceOwner_Update.apk";
	private static final String ADMIN_APP_PACKAGE_NAME = "com.belvinia.deviceadministrator";
	private static final String ACTION_INSTALL_COMPLETE = "com.belvinia.deviceadministrator.INSTALL_COMPLETE";
	private static final String TAG = "DeviceOwnerInstaller";
	/**
	 * True from the start of an install until the receiver or the thread's error path clears it;
	 * launchOwnerApp also reads it.
	 */
	private static boolean mIsRunning;

	private static Listener mListener;

	/**
	 * Status codes from checkInstallIsNeeded: only 0 and 1 lead to an install, while 2, 3 and 4 go
	 * directly to launchOwnerApp.
	 */
	private static final int APP_NOT_INSTALLED = 0;
	private static final int APP_VERSION_LOWER = 1;
	private static final int APP_PACKAGE_IO_ERROR = 2;
	private static final int APP_INSTALLED = 3;
	private static final int APP_CANNOT_INSTALL_FROM_PACKAGE = 4;

	/**
	 * Last result of checkInstallIsNeeded; it persists into the receiver so launchOwnerApp can
	 * tell a fresh install from an update.
	 */
	private static int mStatus;

	/**
	 * Return the update apk source file path
	 *
	 * @return String
	 */
	private static String getUpdatePath() {
		// Public Downloads directory, used as scratch space for the copied APK.
		File externalStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		return externalStorageDir.getAbsolutePath();
	}

	public static boolean IsRunning() {
		return mIsRunning;
	}

	/**
	 * Check the version of installed device owner app, and install if needed
	 *
	 * @param context    app context
	 * @param listener   Will be called after install process started
	 */
	public static void installOwnerAppIfNeeded(final Context context, Listener listener) {
		mListener = listener;
		// For example APP_INSTALLED (3) fails both comparisons, so the app is launched if its
		// flags allow and no install starts.
		mStatus = checkInstallIsNeeded(context);
		if(mStatus != APP_NOT_INSTALLED && mStatus != APP_VERSION_LOWER) {
			launchOwnerApp(context);
			return;
		}
		// The running guard comes after the launch path, so an up-to-date app can be launched even
		// while another install is in progress.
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
		// The receiver is registered before this thread starts so the commit broadcast is caught;
		// stale sessions and the active admin are cleared before the new session is written.
		new Thread(() -> {
			killAllPreviousSessions(context);
			clearActiveAdmin(context);
			try {
				int res = R.raw.owner_app;
				if (DeviceSpecificsHelper.isModelPM500Compatible()) {
					res = R.raw.signed_owner_app_for_pm_500;
				}

				installPackage(context, context.getResources().openRawResource(res));
			} catch (Exception e) {
				// A failure before commit clears the flag and unregisters the receiver so a later
				// call can retry.
				e.printStackTrace();
				mIsRunning = false;
				context.unregisterReceiver(mInstallReceiver);
			}
		}).start();
	}

	/**
	 * Abandons this app's active sessions that target the admin package; a SecurityException on
	 * one session is logged and the loop goes on.
	 */
	private static void killAllPreviousSessions(Context context) {
		// Abandon all active install sessions of this app for the admin package
		String pkg = ADMIN_APP_PACKAGE_NAME;

		PackageManager pm = context.getPackageManager();
		PackageInstaller packageInstaller = pm.getPackageInstaller();
		final List<PackageInstaller.SessionInfo> sessions = packageInstaller.getMySessions();
		for (PackageInstaller.SessionInfo si : sessions) {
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
	 * Removes the admin component from the active device admins only when the policy manager
	 * reports it as active.
	 */
	private static void clearActiveAdmin(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Receiver class name built from the package name, giving
		// com.belvinia.deviceadministrator.Admin.AdminReceiver.
		ComponentName ac = new ComponentName(ADMIN_APP_PACKAGE_NAME, ADMIN_APP_PACKAGE_NAME + ".Admin.AdminReceiver");
		if (dpm.isAdminActive(ac)) {
			dpm.removeActiveAdmin(ac);
		}
	}

	/**
	 * Only onProgressChanged acts, forwarding every reported progress value to the listener
	 * without matching a session id.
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
			if (mListener != null) {
				mListener.onInstallProgressChanged(progress);
			}
		}

		@Override
		public void onFinished(int sessionId, boolean success) {

		}
	};

	/**
	 * Creates a full-install session for the admin package, copies the stream in 64 KiB chunks,
	 * syncs, closes both streams and commits; the outcome arrives at mInstallReceiver through the
	 * IntentSender.
	 */
	private static void installPackage(Context context, InputStream in) throws IOException {
		PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
		PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
			PackageInstaller.SessionParams.MODE_FULL_INSTALL);
		params.setAppPackageName(ADMIN_APP_PACKAGE_NAME);

		int sessionId = packageInstaller.createSession(params);

		// Unregistering before registering keeps a single registration of the shared callback; the
		// main-looper handler delivers progress on the UI thread.
		packageInstaller.unregisterSessionCallback(mSessionCallback);
		packageInstaller.registerSessionCallback(mSessionCallback, new Handler(context.getMainLooper()));

		PackageInstaller.Session session = packageInstaller.openSession(sessionId);

		// Length -1 means the total size is unknown in advance; the fsync below pushes the bytes
		// to storage before commit.
		OutputStream out = session.openWrite("DeviceAdminstratorApp", 0, -1);
		byte[] buffer = new byte[65536];
		int c;
		while ((c = in.read(buffer)) != -1) {
			out.write(buffer, 0, c);
		}
		session.fsync(out);
		in.close();
		out.close();

		session.commit(createIntentSender(context, sessionId));
		session.close();
	}

	/**
	 * The request code is the session id, so each session has its own PendingIntent, limited to
	 * this app's package; on Android S and later it is mutable so the installer can add status
	 * extras.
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
			// A missing status extra counts as a failure.
			int status = intent.getIntExtra(
				PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
			// Starts the system confirmation screen and returns, keeping the run open for the
			// final status broadcast.
			if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
				Intent userActionIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				context.startActivity(userActionIntent);
				return;
			}
			// launchOwnerApp runs while mIsRunning is still true, so its installed-flag branch can
			// launch the freshly installed app.
			if (status == PackageInstaller.STATUS_SUCCESS) {
				launchOwnerApp(context);
			}
			// Aborted or conflicting installs show a message before the run ends.
			if (status == PackageInstaller.STATUS_FAILURE_ABORTED || status == PackageInstaller.STATUS_FAILURE_CONFLICT) {
				String message = "Package not installed : " + ADMIN_APP_PACKAGE_NAME;
				Toaster.ShowLong(context, message);
			}
			// Runs for every final status, including failures other than aborted or conflict,
			// which end without a message.
			mIsRunning = false;
			context.unregisterReceiver(mInstallReceiver);
		}
	};

	/**
	 * Launch device owner app
	 */
	private static void launchOwnerApp(Context context) {
		// Launches when the app's FLAG_STOPPED bit is set, or during an install run when
		// FLAG_INSTALLED is set; for example, flags with FLAG_STOPPED set launch the app even
		// outside a run.
		int status;
		try {
			status = context.getPackageManager().getApplicationInfo(ADMIN_APP_PACKAGE_NAME, 0).flags;
			if ((status & ApplicationInfo.FLAG_STOPPED) == ApplicationInfo.FLAG_STOPPED || (mIsRunning && (status & ApplicationInfo.FLAG_INSTALLED) == ApplicationInfo.FLAG_INSTALLED)) {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(ADMIN_APP_PACKAGE_NAME);
				// mStatus 0 sends the install flag plus the default restrictions JSON, 1 sends the
				// update flag, and other codes send no extras.
				if (mStatus == APP_NOT_INSTALLED) {
					intent.putExtra("FromInstaller", true);
					intent.putExtra("DefaultRestrictions", getDefaultRestrictionJsonString(context));
				} else if (mStatus == APP_VERSION_LOWER) {
					intent.putExtra("FromUpdateInstaller", true);
				}
				context.startActivity(intent);

				if (mListener != null) {
					mListener.onDeviceOwnerLaunched();
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			// A missing package or any launch failure is logged, and the listener is not called.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Check if package install needed
	 *
	 * @param context The app application context
	 * @return install status code
	 */
	private static int checkInstallIsNeeded(Context context) {
		int res;
		int update_required = APP_NOT_INSTALLED;
		// The listed models return code 4 without checking the package, which leads to a launch
		// attempt instead of an install.
		if (DeviceSpecificsHelper.isModelT650PCompatible() 
				|| DeviceSpecificsHelper.isModelDx8000Compatible()
				|| DeviceSpecificsHelper.isModelPaxA920PCompatible()
				|| DeviceSpecificsHelper.isModelSunMi_P2_SECompatible()
				|| DeviceSpecificsHelper.isModelSunMi_P3Compatible()
		) {
			return APP_CANNOT_INSTALL_FROM_PACKAGE;
		}

		try {
			// Throws NameNotFoundException for a missing package, giving code 0 before any file
			// work.
			context.getPackageManager().getApplicationInfo(ADMIN_APP_PACKAGE_NAME, 0);

			PackageInfo destinationApkVersion = context.getPackageManager().getPackageInfo(ADMIN_APP_PACKAGE_NAME, 0);

			// The raw APK is copied to a Downloads file because getPackageArchiveInfo reads from a
			// path; any old copy is deleted first and the new one after reading.
			File extDir = new File(getUpdatePath());
			extDir.mkdirs();
			File aFile = new File(extDir, UPDATE_FILE_NAME);
			if (aFile.exists()) {
				aFile.delete();
			}

			res = R.raw.owner_app;
			if(DeviceSpecificsHelper.isModelPM500Compatible()) {
				res = R.raw.signed_owner_app_for_pm_500;
			}

			InputStream is = context.getResources().openRawResource(res);

			FileOutputStream fos = new FileOutputStream(aFile);

			byte[] buffer = new byte[65536];
			int c;
			while((c = is.read(buffer)) != -1) {
				fos.write(buffer, 0, c);
			}
			fos.close();
			is.close();

			PackageInfo sourceApkVersion = context.getPackageManager()
				.getPackageArchiveInfo(getUpdatePath() + "/" + UPDATE_FILE_NAME, 0);
			aFile.delete();

			// IF source apk more new than installed apk
			if (new Version(sourceApkVersion.versionName).compareTo(new Version(destinationApkVersion.versionName)) > 0) {
				update_required = APP_VERSION_LOWER;
			} else {
				update_required = APP_INSTALLED;
			}

		} catch (PackageManager.NameNotFoundException e) {
			update_required = APP_NOT_INSTALLED;
		} catch (IOException e) {
			// A failed copy gives code 2, which takes the launch path.
			update_required = APP_PACKAGE_IO_ERROR;
		}

		return update_required;
	}

	/**
	 * Parses the default_restrictions raw resource into a JSON value and returns its string form,
	 * or null when reading or parsing fails.
	 */
	private static String getDefaultRestrictionJsonString(Context context) {
		InputStream is = context.getResources().openRawResource(R.raw.default_restrictions);

		try {
			return JSONResponseReader.parseReceivedData(new InputStreamReader(is)).toString();
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
