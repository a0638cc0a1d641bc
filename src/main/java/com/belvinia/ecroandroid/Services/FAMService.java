/*
 * Runs a native main routine on its own thread: start creates a worker that loads the FAMAndroid
 * library and calls AndroidMain, and stop calls TerminateAndroidMain if a worker was started.
 */
package com.belvinia.ecroandroid.Services;

import android.content.Context;
import android.util.Log;

import com.belvinia.androidlib.Interfaces.ServiceClient;

public class FAMService extends ServiceClient {

	private class FAMThread extends Thread {

		public void terminate() {
			FAMService.this.TerminateAndroidMain();
		}

		@Override
		public void run() {
			try {
				System.loadLibrary("FAMAndroid");
				FAMService.this.AndroidMain();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private FAMThread thread;

	private native int AndroidMain();

	private native void TerminateAndroidMain();

	public FAMService(Context c) {
		super(c);
	}

	@Override
	public void start() {
		thread = new FAMThread();
		thread.start();
	}

	/**
	 * Stop ends the native main thread and logs.
	 */
	@Override
	public void stop() {
		if (thread != null) {
			// This runs the native TerminateAndroidMain on the caller's thread, not on the worker
			// thread.
			thread.terminate();
		}
		Log.i("FAMService", "Destroyed");
	}

}
