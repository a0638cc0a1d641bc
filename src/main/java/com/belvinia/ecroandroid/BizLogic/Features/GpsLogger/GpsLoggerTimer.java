/*
 * Runs one background thread that calls the listener once per interval while the timer is on and
 * blocks on this object's monitor while it is off. The running flag and the interval are static,
 * so the logger can query and set them without a timer instance. startTimer creates the thread
 * once and afterwards only wakes it.
 */
package com.belvinia.ecroandroid.BizLogic.Features.GpsLogger;

import android.content.Context;
import android.util.Log;

public class GpsLoggerTimer implements Runnable
{
	private static final String TAG = "GpsLoggerTimer";

	 private Listener mListener;
	
	 private static int  mLogIntervalMs = 0;
	 
	 public GpsLoggerTimer(Context context)
	 {
		 
	 }
	 
	 public void setListener(Listener listener)
	 {
		 mListener = listener;
	 }
	 
	 public void removeListener()
	 {
		 mListener = null;
	 }
	 
	 public interface Listener 
	 {
		 public void onLogGpsTimer();
	 }

	 protected Thread mGpsLoggerTimerThread = null;
	
	 /**
	  * Written by start and stop on the caller's thread and read by the timer thread, hence
	  * volatile.
	  */
	 private static volatile boolean mTimerIsRunning = false;

	 public synchronized void startTimer() 
	 {
		 mTimerIsRunning = true;
		 
		 if (mGpsLoggerTimerThread == null)
		 {
			 mGpsLoggerTimerThread = new Thread(this);
				
			 mGpsLoggerTimerThread.start(); 
		 }
		 else
		 {
			 notify();
		 }
		 
		 Log.d(TAG, "Started with interval " + mLogIntervalMs / 1000 + " seconds");
	 }
	 
	 public void stopTimer()
	 {
		 mTimerIsRunning = false;
			 
		 Log.d(TAG, "Stopped");
	 }
	
	 /**
	  * The first pass fires at once, then waits the interval in 100 ms steps; for example 30000 ms
	  * means about 300 sleeps. A stop is noticed within one step, after which the thread waits
	  * until startTimer calls notify.
	  */
	 public void run() 
	 {
		 while (true)
		 {
			 try 
			 {
				 while (true) 
				 {
					 if (mTimerIsRunning)
					 {
						 onLogGpsTimer();
					 }
					 
					 long lastTime = System.currentTimeMillis();

					 //Wait for the interval, blocking while the timer is stopped
					 while (System.currentTimeMillis() - lastTime < mLogIntervalMs)
					 {
						 Thread.sleep(100);
						 
						 if (mTimerIsRunning == false)
						 {
							 synchronized (this)
							 {
							     while (mTimerIsRunning == false)
							     {
							    	 wait();
							     }
							 }
						 }
					 }
				 }
			 } 
			 catch (final InterruptedException ignored) 
			 {
				 
			 }
		 }
	 }
	
	 public static void setLogIntervalMs(int logIntervalMs)
	 {
		 mLogIntervalMs = logIntervalMs;
	 }
	 
	 public static int getLogIntervalMs()
	 {
		 return mLogIntervalMs;
	 }
	
	 public static boolean timerIsRunning()
	 {
		 return mTimerIsRunning;
	 }

	 public void onLogGpsTimer()
	 {
		 if (mListener != null)
		 {
			 mListener.onLogGpsTimer();
		 }
	 }
}
