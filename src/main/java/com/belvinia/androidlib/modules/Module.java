/*
 * Contract for an app module: start and stop, app-event and options-menu callbacks, plus
 * configuration, reset and update hooks.
 */
package com.belvinia.androidlib.modules;

import android.view.Menu;

import java.util.EventObject;

public interface Module {
	void onAppEvent(EventObject e);	
	void onOptionsItemSelected(int item);
	void updateOptionsMenuVisibilities(Menu menu);
	void start();		
	void stop();	
	void configurationUpdated();
	void reset();
	void updateNow();
}
