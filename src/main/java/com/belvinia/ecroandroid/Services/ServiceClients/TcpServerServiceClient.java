/*
 * Binds TcpServerService and uses it to listen on a TCP port and to send and receive byte arrays.
 * start binds the service and waits up to 1000 ms for the connection callback. That callback
 * stores the service, registers this client as its listener and publishes it through getInstance.
 * startListenPort spins up to 3000 ms more until the binding exists. mIsStarted gates send and
 * receive and is cleared by stopListenPort or through onStop.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.Services.TcpForJni.TcpServerService;

import java.lang.ref.WeakReference;

public class TcpServerServiceClient extends ServiceClient implements TcpServerService.Listener {

	private boolean mIsStarted = false;

	private TcpServerService mService;
	private boolean mIsBound = false;
	static final int ServiceBindTimeoutMs = 3000;
	private static Object mServiceConnectSyncToken = null;

	private static WeakReference<TcpServerServiceClient> mInstance = new WeakReference<>(null);

	//Service connection
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = ((TcpServerService.TcpServerServiceBinder) service).getInterface();
			mInstance = new WeakReference<>(TcpServerServiceClient.this);
			mService.setListener(TcpServerServiceClient.this);
			TcpServerServiceClient.this.onServiceConnected();
			android.util.Log.d("TcpServerServiceClient", "Service connected ");
		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
			mInstance = new WeakReference<>(null);
		}
	};

	public TcpServerServiceClient(Context context) {
		super(context);
		mIsStarted = false;
	}

	//----------------------------------------------------------------------------------------------------
	public static Object getInstance() {
		return mInstance.get();
	}

	//---------------------------------------------------------------------------------------------------------
	private void onServiceConnected() {

		if (mServiceConnectSyncToken != null) {
			synchronized (mServiceConnectSyncToken) {
				mServiceConnectSyncToken.notify();
			}
		}
	}
	//-------------------------------------------------------------------------------------------
	public boolean isStarted() {
		return mIsStarted;
	}
	//-------------------------------------------------------------------------------------------

	public boolean startListenPort(int port) {

		// A second call does not restart listening: while already listening it returns false and
		// leaves the current port open.
		if(mIsStarted) {
			return false;
		}

		// wait until the service is bound or the timeout expires
		long start = System.currentTimeMillis();
		while (mService == null && (start + ServiceBindTimeoutMs) >= System.currentTimeMillis()) ;
		long interval = System.currentTimeMillis() - start;
		android.util.Log.d("TcpServerServiceClient", "Service connected in " + Long.toString(interval) + " ms.");

		if (mService != null) {
			// The flag takes the service's own result, so a port the service fails to open leaves
			// the client not started.
			mIsStarted = mService.start(port);
		}


		return mIsStarted;
	}
	//-------------------------------------------------------------------------------------------
	public void stopListenPort() {

		if (mIsStarted) {

			// Cleared first so that send and receive stop at once; the service is told to stop
			// only when this client had started it.
			mIsStarted = false;

			if (mService != null) {
				mService.stop();
			}
		}
	}
	//-------------------------------------------------------------------------------------------
	public void send(byte[] message) {

		if (mIsStarted && mService != null) {
			mService.send(message);
		}
	}
	//-------------------------------------------------------------------------------------------
	public byte[] receive() {

		byte[] data = null;

		if (mIsStarted) {

			if (mService != null) {
				data = mService.receive();
			}
		}
		return data;
	}

	/**
	 * As a listener callback, it only resets the flag and does not call the service.
	 */
	public void onStop() {
		mIsStarted = false;
	}

	//-------------------------------------------------------------------------------------------
	@Override
	public void start() {
		Intent intent = new Intent(mContext, TcpServerService.class);
		mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		// The return value of bindService is not checked; the flag records only that start
		// requested a binding.
		mIsBound = true;
		// The token exists only during this wait, and the finally block clears it so later
		// connection callbacks skip the notify. The wait lasts up to 1000 ms on any thread; an
		// interrupt is only printed and start returns.
		mServiceConnectSyncToken = new Object();
		try {
			synchronized (mServiceConnectSyncToken){
				mServiceConnectSyncToken.wait(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			mServiceConnectSyncToken = null;
		}
	}
	//-------------------------------------------------------------------------------------------
	@Override
	public void stop() {

		stopListenPort();

		// Unbinds whenever start has bound, connected or not; the listener is cleared
		// first.
		if (mService != null) {
			mService.clearListener();
			mService = null;
		}
		if (mIsBound) {
			mContext.unbindService(mConnection);
			mIsBound = false;
		}
	}
}
