/*
 * Takes the user through clearing all app data with up to three prompts: a first ConfirmDialog, an
 * extra warning when transaction log files exist, and a final yes/no. Active kiosk mode blocks the
 * whole flow, and kiosk mode is switched off instead where that is allowed. Confirming the last
 * prompt deletes the app directory tree and then asks the system to clear the app's user data.
 * When a listener is passed, every dialog becomes non-cancelable and a refusal is reported to that
 * listener.
 */
package com.belvinia.ecroandroid.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belvinia.androidlib.toast.ToastHelper;
import com.belvinia.ecroandroid.Application.AppDirectories;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.file.FileHelper;
import com.belvinia.ecroandroid.ui.CustomControls.ConfirmDialog;
import com.belvinia.ecroandroid.ui.KioskMode.KioskModeHelper;

import java.io.File;

public class ClearDataDialogs {

	public static void confirmClearData(final Activity activity){
		confirmClearData(activity, null);
	}

	/**
	 * In kiosk mode the user sees a notice, kiosk mode is toggled if permitted, and no dialog
	 * opens; the listener is not called in this case.
	 */
	public static void confirmClearData( final Activity activity, final DialogInterface.OnClickListener listener ) {
		//--- Kiosk mode activated ---
		if( KioskModeHelper.isKioskModeActive(activity) ) {
			ToastHelper.showLongToast(activity, activity.getString(R.string.notice_disable_kiosk_mode));

			if(KioskModeHelper.canToggleKioskMode())
				KioskModeHelper.toggleKioskMode(activity);
			return;
		}
        ConfirmDialog dialog = new ConfirmDialog(activity);
		// A listener only hears about a refusal through a button, so dismissing the dialog another
		// way is blocked when a listener is given.
		dialog.setCancelable(listener == null);
		dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onConfirmResult(Activity activity, boolean whatever) {
				if (whatever)
					confirmUnfinished(activity, listener);
				else
					if (listener != null)
						listener.onClick(dialog, 0);
			}
		});
		dialog.show();
	}

	/**
	 * Deletes children before the directory itself, because a directory must be empty before it
	 * can be deleted. A path that does not exist is a no-op.
	 */
	private static void deleteRecursive(File fileOrDirectory) {
		if (!fileOrDirectory.exists())
		    return;
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            deleteRecursive(child);
	    fileOrDirectory.delete();
	} 

	private static void clearData(Activity activity){

		File dir = new File(AppDirectories.getAppDirectory() );
		deleteRecursive(dir);

		ActivityManager am = ((ActivityManager) activity.getSystemService( Context.ACTIVITY_SERVICE ));
		// The failure toast appears only when the system call returns false.
		if(!am.clearApplicationUserData())
			ToastHelper.showLongToast(activity, activity.getString(R.string.clear_all_data_failed));
	}

	private static void confirmUnfinished( final Activity activity, final DialogInterface.OnClickListener listener ) {
		// Without transaction log files, the warning step is skipped and the final prompt opens
		// directly.
		if (!FileHelper.hasTrnLogFiles()) {
			confirmClear( activity, listener );
			return;
		}
		new AlertDialog.Builder( activity )
				.setTitle( activity.getString(R.string.clear_all_data) )
				.setMessage( activity.getString(R.string.unfinished_transactions_confirm_message) )
				.setIconAttribute( android.R.attr.alertDialogIcon )
				.setPositiveButton( android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int whichButton ) {
						confirmClear( activity, listener );
					}
				})
				.setCancelable(listener == null)
				.setNegativeButton( android.R.string.no, listener )
				.show();
	}

	private static void confirmClear( final Activity activity, final DialogInterface.OnClickListener listener ) {
		new AlertDialog.Builder( activity )
			.setTitle( activity.getString(R.string.clear_all_data) )
			.setMessage( activity.getString(R.string.clear_all_data_confirm_message) )
			.setIconAttribute( android.R.attr.alertDialogIcon )
			.setPositiveButton( android.R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int whichButton ) {
					clearData(activity);
				}
			})
			.setCancelable(listener == null)
			.setNegativeButton( android.R.string.no, listener )
			.show();
	}

}
