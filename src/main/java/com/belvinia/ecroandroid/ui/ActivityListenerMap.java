/*
 * Builds the table that ActivityListenerManager dispatches from, attaching listeners to activity
 * classes. The list is built once per process, so the optional entries reflect the service state
 * when the first activity callback arrives.
 */
package com.belvinia.ecroandroid.ui;

import android.content.Context;

import com.belvinia.ecroandroid.Services.ServiceClients.Cloud.CloudClient;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.peripherals.scanner.ScannerManager;
import com.belvinia.ecroandroid.ui.KioskMode.KioskModeEnforcer;
import com.belvinia.ecroandroid.ui.grid.GridActivity;

import java.util.ArrayList;
import java.util.Hashtable;

public class ActivityListenerMap {
	public static void fillActivityListenersMap(Hashtable<Class<? extends ECROUIActivity>, ArrayList<ActivityListener>>
			                                            hashtable, Context context) {
		// GridActivity is the only class given listeners, so callbacks from any other activity
		// class find no entry and are ignored.
		hashtable.put(GridActivity.class, getRegActivityListenerList(context));
	}

	private static ArrayList<ActivityListener> getRegActivityListenerList(Context context) {
		ArrayList<ActivityListener> regActivityListeners = new ArrayList<>();
		// The title changer is included only if a CloudClient is registered at build time, and it
		// is placed first, so it receives each callback before the other listeners.
		if (ServiceManager.getServiceClient(CloudClient.class) != null) {
			regActivityListeners.add(new ActivityTitleChanger(context));
		}

		// These three are always present, and list order is call order for every dispatched event.
		regActivityListeners.add(new KioskModeEnforcer());
		regActivityListeners.add(new ScannerManager());
		regActivityListeners.add(new PaymentAppActivityLink());

		return regActivityListeners;
	}
}
