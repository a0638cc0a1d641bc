/*
 * Bound Android service that, once startCommunications is called, runs a CommunicationsTask on a
 * daemon Timer one minute later and then every 24 hours. Clients get the running instance through
 * the AlsBinder that onBind returns, and then call startCommunications on it. onDestroy cancels
 * both the task and the timer.
 */
package com.belvinia.alsservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;

public class AlsService extends Service
{
    private static final String TAG = "AlsService";

    private static final long INITIAL_DELAY_MS = 1000 * 60;

    private static final long DAILY_PERIOD_MS = 1000 * 60 * 60 * 24;
	
	private CommunicationsTask task;
	private Timer timer;

	public AlsBinder binder = new AlsBinder();
	
    public void startCommunications() 
    {
    	Log.i(TAG, "StartCommunications");
    	// While task is set, repeated calls do nothing, so only one schedule runs at a time.
    	if (task == null)
    	{
    		try
    		{
    			task = new CommunicationsTask(this);
                
    			// A daemon timer thread does not keep the process alive by itself.
    			timer = new Timer(true);
    	        timer.scheduleAtFixedRate(task, INITIAL_DELAY_MS, DAILY_PERIOD_MS);
    		}
    		catch(Exception ex)
    		{    	
    			Log.e(TAG, ex.toString());
    		}
    	}
    }

	@Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }	

	@Override
	public void onCreate() 
    {
		super.onCreate();
        Log.i(TAG, "onCreate");
	}

	@Override
	public void onDestroy() 
	{
		if (task != null)
		{
			task.cancel();
		}
		if (timer != null)
		{
			timer.cancel();
		}        		
		// Clearing both fields lets a later startCommunications schedule again.
		task = null;
		timer = null;

		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

    public class AlsBinder extends Binder 
    {
        public AlsService getService() 
        {
            return AlsService.this;
        }
    }
}
