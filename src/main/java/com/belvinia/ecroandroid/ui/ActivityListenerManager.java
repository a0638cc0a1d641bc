/*
 * Fans out an activity's callbacks to the listeners registered for that activity's exact class.
 * The class-to-listeners table is built lazily, on the first callback of any kind, by
 * ActivityListenerMap. After that it is shared by every activity for the life of the process. Each
 * dispatcher looks up the list once and calls the listeners in list order. An activity class with
 * no entry gets no calls.
 */
package com.belvinia.ecroandroid.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.belvinia.ecroandroid.ecroservice.ECROClient;

import java.util.ArrayList;
import java.util.Hashtable;

public class ActivityListenerManager {
	/**
	 * Set only after the table has been filled, so the first getListeners call builds it and later
	 * calls reuse it.
	 */
	private static boolean                                      mInitialized;
	/**
	 * Keyed by the runtime class of the activity, so a subclass of a registered activity does not
	 * inherit its listeners.
	 */
	private static Hashtable<Class<? extends ECROUIActivity>, ArrayList<ActivityListener>> mActivityListeners;

	/**
	 * The context is the first activity that triggers a callback. Listeners built here may keep
	 * it, so ActivityTitleChanger converts it to the application context.
	 */
	private static void initialize(Context context) {
		mActivityListeners = new Hashtable<>();

		ActivityListenerMap.fillActivityListenersMap(mActivityListeners, context);

		mInitialized = true;
	}

	/**
	 * Hands the activity itself to each listener, which is how listeners such as
	 * ActivityTitleChanger learn which activity to act on in later callbacks.
	 */
	public static void onCreate(ECROUIActivity ECROUIActivity) {
		ArrayList<ActivityListener> activityListeners = getListeners(ECROUIActivity);
		if (activityListeners != null) {
			for (ActivityListener listener : activityListeners) {
				listener.onCreate(ECROUIActivity);
			}
		}
	}

	public static void onDestroy(ECROUIActivity ECROUIActivity) {
		ArrayList<ActivityListener> activityListeners = getListeners(ECROUIActivity);
		if (activityListeners != null) {
			for (ActivityListener listener : activityListeners) {
				listener.onDestroy();
			}
		}
	}

	public static void onResume(ECROUIActivity ECROUIActivity) {
		ArrayList<ActivityListener> activityListeners = getListeners(ECROUIActivity);
		if (activityListeners != null) {
			for (ActivityListener listener : activityListeners) {
				listener.onResume();
			}
		}
	}

	public static void onPause(ECROUIActivity ECROUIActivity) {
		ArrayList<ActivityListener> activityListeners = getListeners(ECROUIActivity);
		if (activityListeners != null) {
			for (ActivityListener listener : activityListeners) {
				listener.onPause();
			}
		}
	}

	/**
	 * Only the intent is forwarded to the listeners.
	 */
	public static void onNewIntent(ECROUIActivity ECROUIActivity, Intent intent, ECROClient ecroClient) {
		ArrayList<ActivityListener> activityListeners = getListeners(ECROUIActivity);
		if (activityListeners != null) {
			for (ActivityListener listener : activityListeners) {
				listener.onNewIntent(intent);
			}
		}
	}

	public static void onSystemUiVisibilityChange(ECROUIActivity ECROUIActivity, int visibility) {
		ArrayList<ActivityListener> activityListeners = getListeners(ECROUIActivity);
		if (activityListeners != null) {
			for (ActivityListener listener : activityListeners) {
				listener.onSystemUiVisibilityChange(visibility);
			}
		}
	}

	public static void onDispatchKeyEvent(ECROUIActivity ECROUIActivity, KeyEvent event) {
		ArrayList<ActivityListener> activityListeners = getListeners(ECROUIActivity);
		if (activityListeners != null) {
			for (ActivityListener listener : activityListeners) {
				listener.onDispatchKeyEvent(event);
			}
		}
	}

	public static void onActivityResult(ECROUIActivity ECROUIActivity, int requestCode, int resultCode, Intent data) {
		ArrayList<ActivityListener> activityListeners = getListeners(ECROUIActivity);
		if (activityListeners != null) {
			for (ActivityListener listener : activityListeners) {
				listener.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Lazily initializes the shared table, then returns the list for this activity's class, or
	 * null when the class has no entry; every dispatcher above checks for that null.
	 */
	private static ArrayList<ActivityListener> getListeners(ECROUIActivity ECROUIActivity) {
		if (!mInitialized) {
			initialize(ECROUIActivity);
		}

		return mActivityListeners.get(ECROUIActivity.getClass());
	}
}
