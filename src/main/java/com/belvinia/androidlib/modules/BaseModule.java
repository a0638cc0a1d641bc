/*
 * Abstract Module base that keeps the Context for subclasses and gives every callback except start
 * and stop an empty body, so subclasses must implement only those two.
 */
package com.belvinia.androidlib.modules;

import android.content.Context;
import android.view.Menu;

import java.util.EventObject;

public abstract class BaseModule implements Module {	
	
	public BaseModule(Context context) {
		mContext = context;
	}	

	@Override
	public void onOptionsItemSelected(int item) { }
	
	@Override
	public void onAppEvent(EventObject event) { }
	
	@Override
	public void updateOptionsMenuVisibilities(Menu menu) { }
	
	@Override
	public void configurationUpdated() { }
	
	@Override
	public void reset() { }
	
	@Override
	public void updateNow() { }
	
	protected Context mContext;
}
