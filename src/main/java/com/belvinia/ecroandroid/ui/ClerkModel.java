/*
 * Model that logs in a default clerk read from the config content provider. load starts a
 * background thread that polls every 100 ms until KeyboardServiceClient has an instance. If a
 * non-empty default clerk is stored, the thread then types it and sends key 0 down and up followed
 * by KEY_CLERK. invalidate deletes the stored default clerk.
 */
package com.belvinia.ecroandroid.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.belvinia.ecroandroid.Services.ServiceClients.KeyboardServiceClient;
import com.belvinia.ecroandroid.ecroservice.ni.events.KeyCode;
import com.belvinia.ecroandroid.ecroservice.ni.events.KeyInputEvent;
import com.belvinia.ecroandroid.helpers.ContextHolder;

public class ClerkModel extends ObservableModel {
	private static String DEFAULT_CLERK_KEY = "defaultClerk";
	private static final Uri CONFIG_URI = Uri.parse("content://com.belvinia.ecroandroid.miniPosProvider/Config");

	// Waits for the keyboard service client, then logs in the configured default clerk
	private final Runnable clerkKeyRunnable = new Runnable() {
		@Override
		public void run() {
			// Polls with no time limit; an interrupt is only printed and polling continues.
			while (true) {
				KeyboardServiceClient clerkService = KeyboardServiceClient.getInstance();
				if (clerkService != null) {
					String defaultClerk = readDefaultClerk();
					if (defaultClerk != null && defaultClerk.length() > 0) {
						clerkService.sendText(defaultClerk);
						clerkService.sendMessage(new KeyInputEvent(0, "KeyDown"));
						clerkService.sendMessage(new KeyInputEvent(0, "KeyUp"));
						clerkService.sendMessage(new KeyInputEvent(new KeyCode("KEY_CLERK"), "0"));
					}

					return;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private static void clearDefaultClerk() {
		ContentResolver contentResolver = ContextHolder.getContext().getContentResolver();
		// The key is passed as a selection argument with a null where clause, so which rows match
		// is decided by the provider.
		contentResolver.delete(CONFIG_URI, null, new String[] { DEFAULT_CLERK_KEY });
	}

	private static String readDefaultClerk() {
		String result = null;
		String[] arrProjection = new String[] { "Value" };
		String where = "`Name` = ?";
		String[] arrWhere = new String[] { DEFAULT_CLERK_KEY };
		ContentResolver contentResolver = ContextHolder.getContext().getContentResolver();

		Cursor curs = contentResolver.query(CONFIG_URI, arrProjection, where, arrWhere, null);
		if (null != curs) {
			curs.moveToFirst();
			// A value is returned only when exactly one row matches; zero rows or several rows
			// give null.
			if (1 == curs.getCount())
				result = curs.getString(0);
			curs.close();
		}
		return result;
	}

	@Override
	public void invalidate() {
		clearDefaultClerk();
	}

	@Override
	public void load() {
		new Thread(clerkKeyRunnable).start();
	}

}
