/*
 * Declares the lifecycle (start, stop, reset), options-menu, event and configuration callbacks of
 * a service client; ServiceClient supplies empty defaults for all but start and stop.
 */
package com.belvinia.androidlib.Interfaces;

import android.view.Menu;

import java.util.EventObject;

public interface InterfaceServiceClient
{
	void updateNow(EventObject object);

	void reset();

	void start();

	void stop();

	void updateOptionsMenuVisibilities(Menu menu);

	void onOptionsItemSelected(int id);

	void onServiceEvent(EventObject object);

	void onAppEvent(EventObject object);

	void configurationUpdated();

}
