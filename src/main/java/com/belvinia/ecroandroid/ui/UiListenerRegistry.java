/*
 * Builds the listener lists that UiEventDispatcher keeps per activity class; GridActivity is the
 * only class given an entry.
 */
package com.belvinia.ecroandroid.ui;

import android.content.Context;

import com.belvinia.ecroandroid.Services.ServiceClientManager;
import com.belvinia.ecroandroid.Services.ServiceClients.Cloud.CloudClientManager;
import com.belvinia.ecroandroid.ui.grid.GridActivity;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Adds UiListener to the Activity that are instances of given class name
 */
public class UiListenerRegistry {
	/**
	 * An ActionBarController is added only when a CloudClientManager client is found. Otherwise
	 * the list is empty rather than null, so dispatching to GridActivity loops over nothing.
	 */
	private static ArrayList<UiListener> buildListeners(Context context) {
		ArrayList<UiListener> listeners = new ArrayList<>();
		CloudClientManager cloudClientManager = ServiceClientManager.findClient(CloudClientManager.class);
		if (cloudClientManager != null)
			listeners.add(new ActionBarController(context));
		return listeners;
	}

	/**
	 * Runs once, from the dispatcher's init, so the cloud client check is made only at that
	 * moment.
	 */
	public static void register(Hashtable<Class<? extends BaseActivity2>, ArrayList<UiListener>> listeners, Context context) {
		listeners.put(GridActivity.class, buildListeners(context));
	}
}
