/*
 * Shows a Toast from any thread: both public methods go through one helper that posts the display
 * to the main looper when called off the main thread, and shows it at once otherwise.
 */
package com.belvinia.androidlib.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastHelper {
	public static void showLongToast(Context context, String msg) {
		showToast(context, msg, true);
	}

	public static void showShortToast(Context context, String msg) {
		showToast(context, msg, false);
	}

	private static void showToast(final Context context, final String msg, final boolean longToast) {
		// Toasts must be shown on the UI thread; comparing loopers detects a worker thread,
		// including one with no looper, where myLooper returns null.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					showToastNow(context, msg, longToast);
				}
			});
		} else {
			showToastNow(context, msg, longToast);
		}
	}

	private static void showToastNow(Context context, String msg, boolean longToast) {
		Toast.makeText(context, msg, (longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
	}
}
