/*
 * Runs the confirmation chain for wiping all app data. It refuses while kiosk mode is on.
 * Otherwise it asks for a password, then warns if unsent transaction logs exist, then asks for a
 * final confirmation. Only after that does it delete the external data directory and ask the
 * system to clear the app's user data. An optional negative listener is reused as the "no" action
 * at every step.
 */
package com.belvinia.ecroandroid.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.filehelper.FileHelper;
import com.belvinia.ecroandroid.ui.CustomControls.PasswordDialog;
import com.belvinia.ecroandroid.ui.KioskMode.KioskMode;

import java.io.File;

public class ClearDataHelper {
	public static void requestClearAppData(final Activity parentActivity) {
		requestClearAppData(parentActivity, null);
	}

	/**
	 * When negativeButtonListener is non-null, every dialog in the chain is made non-cancelable,
	 * so the caller always gets either the final clear or a negative callback.
	 */
	public static void requestClearAppData(final Activity activity, final DialogInterface.OnClickListener
			negativeButtonListener) {
		if (KioskMode.isKioskModeEnabled(activity)) {
			Toaster.ShowLong(activity, activity.getString(R.string.notice_disable_kiosk_mode));

			// A toast is shown either way, but the kiosk dialog is opened only when kiosk control
			// is allowed.
			if (KioskMode.isKioskModeControlAllowed()) {
				KioskMode.openKioskModeDialog(activity);
			}
		} else {
			final PasswordDialog passwordDialog = new PasswordDialog(activity);
			passwordDialog.setCancelable(negativeButtonListener == null);
			passwordDialog.setOnPasswordDialogResultListener(new PasswordDialog.OnPasswordDialogResultListener() {
				@Override
				public void onPasswordDialogResult(Activity activity, boolean result) {
					if (result) {
						checkUnsentTransactions(activity, negativeButtonListener);
					} else {
						if (negativeButtonListener != null) {
							// The password dialog itself is passed as the DialogInterface, with 0
							// as the button index.
							negativeButtonListener.onClick(passwordDialog, 0);
						}
					}
				}
			});
			passwordDialog.show();
		}
	}

	private static void checkUnsentTransactions(final Activity activity, final DialogInterface
			.OnClickListener negativeButtonListener) {
		// If there are no unsent logs the warning step is skipped and the final confirmation opens
		// directly.
		if (FileHelper.hasUnsentTransactionLogs()) {
			new AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.clear_all_data))
					.setMessage(activity.getString(R.string.unfinished_transactions_confirm_message))
					.setIconAttribute(android.R.attr.alertDialogIcon)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							showClearDataDialog(activity, negativeButtonListener);
						}
					})
					.setCancelable(negativeButtonListener == null)
					.setNegativeButton(android.R.string.no, negativeButtonListener)
					.show();
		} else {
			showClearDataDialog(activity, negativeButtonListener);
		}
	}

	private static void showClearDataDialog(final Activity activity, final DialogInterface.OnClickListener
			negativeButtonListener) {
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.clear_all_data))
				.setMessage(activity.getString(R.string.clear_all_data_confirm_message))
				.setIconAttribute(android.R.attr.alertDialogIcon)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						clearAppData(activity);
					}
				})
				.setCancelable(negativeButtonListener == null)
				.setNegativeButton(android.R.string.no, negativeButtonListener)
				.show();
	}

	/**
	 * The external directory is removed first. clearApplicationUserData returns false if the
	 * request could not be made, and only that case shows the failure toast.
	 */
	private static void clearAppData(final Activity activity) {
		deleteFileOrDirectory(new File(Constants.getExternalStorageDataPath()));
		if (!((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData()) {
			Toaster.ShowLong(activity, activity.getString(R.string.clear_all_data_failed));
		}
	}

	/**
	 * Depth first: children are deleted before their parent, because a directory can only be
	 * deleted once it is empty. A path that does not exist returns immediately.
	 */
	private static void deleteFileOrDirectory(File fileOrDirectory) {
		if (!fileOrDirectory.exists())
			return;

		if (fileOrDirectory.isDirectory()) {
			File[] deleteTargets = fileOrDirectory.listFiles();
			// listFiles() returns null when the directory cannot be read
			if (deleteTargets != null)
				for (File deleteTarget : deleteTargets)
					deleteFileOrDirectory(deleteTarget);
		}

		fileOrDirectory.delete();
	}
}
