/*
 * Base for a bound service that hands local clients its own instance through LocalBinder. A client
 * can store one ServiceListener for subclasses to use, and each subclass implements onEvent.
 */
package com.belvinia.androidlib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public abstract class ManagedService extends Service{

	public interface ServiceListener{
		public void onEvent();
	}
	
	protected ServiceListener listener = null;
	
	private LocalBinder binder = new LocalBinder();
	
	public class LocalBinder extends Binder {
        public ManagedService getService() {
            return ManagedService.this;
        }
    }

	public void setListener(ServiceListener l){
		listener = l;
	}
	
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    public abstract void onEvent();
}
