/*
 * Model that logs in a default clerk, read from the app's config content provider, by feeding key
 * events to the keyboard client. invalidate deletes that stored clerk.
 */
package com.belvinia.ecroandroid.ui;

import android.database.Cursor;
import android.net.Uri;

import com.belvinia.ecroandroid.Services.ServiceClients.KeyboardClient;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyFuncCode;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

public class LoginModel extends Model {
	private static String DEFAULT_CLERK = "defaultClerk";
	private static final Uri MiniPOSProviderUri = Uri.parse("content://com.belvinia.ecroandroid.miniPosProvider/Config");

	/**
	 * Polls every 100 ms until the KeyboardClient singleton exists, so this must run off the main
	 * thread; an interrupt only prints the stack trace and polling continues.
	 */
	private final Runnable loginRunnable = new Runnable() {
		@Override
		public void run() {
			KeyboardClient ecroClient;
			while ((ecroClient = KeyboardClient.getInstance()) == null) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			String clerk = getDefaultClerk();
			// A null or empty clerk enqueues nothing.
			if (clerk != null && clerk.length() > 0) {
				// The sequence enqueues the clerk string, a key down and key up with code 0, then
				// the KEY_CLERK function key with argument "0", in that order.
				ecroClient.EnqueueKeyboardString(clerk);
				ecroClient.enqueueEvent(new KeyboardEvent(0, "KeyDown"));
				ecroClient.enqueueEvent(new KeyboardEvent(0, "KeyUp"));
				ecroClient.enqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_CLERK"), "0"));
			}
		}
	};

	@Override
	public void load() {
		// A new thread is started on every call, because the runnable may block while waiting for
		// the client.
		new Thread(loginRunnable).start();
	}

	@Override
	public void invalidate() {
		clearDefaultClerk();
	}

	/**
	 * The where clause is null and the clerk key is passed only as a selection argument, so how
	 * rows are matched is left to the provider.
	 */
	private static void clearDefaultClerk() {
		GlobalContextHelper.getContext().getContentResolver()
				.delete(MiniPOSProviderUri,
					null,
					new String[] { DEFAULT_CLERK });
	}

	private static String getDefaultClerk() {
		Cursor type = GlobalContextHelper.getContext().getContentResolver()
				.query(MiniPOSProviderUri,
					new String[] { "Value", },
					"`Name` = ?",
					new String[] { DEFAULT_CLERK },
					null);

		String result = null;
		if(type != null) {
			type.moveToFirst();
			// Exactly one matching row is required; zero or several rows give null.
			if(type.getCount() == 1) {
				result = type.getString(0);
			}
			type.close();
		}
		return result;
	}
}
