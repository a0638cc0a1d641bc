/*
 * Binds TcpClientService and uses it as a TCP client that connects, sends and receives byte
 * arrays, and disconnects. start binds the service and may briefly wait for the connection
 * callback. That callback stores the service, registers this client as its listener and publishes
 * it through getInstance. connect then waits up to 3000 ms more for the binding before opening the
 * connection. send and receive act only while mIsStarted is true, and onStop can clear that flag.
 * The bind-wait token is static, so all instances share it.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.belvinia.androidlib.Communications.TcpSSLSocketFactory;
import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.Services.TcpForJni.TcpClientService;

import java.lang.ref.WeakReference;

public class TcpClientServiceClient extends ServiceClient implements TcpClientService.Listener {

	private boolean mIsStarted = false;

	private boolean mIsBound = false;

	private TcpClientService mService;
	static final int ServiceBindTimeoutMs = 3000;
	private static Object mServiceConnectSyncToken = null;

	/**
	 * Weak, so this static reference does not keep the client alive. It is set on each service
	 * connection and cleared on disconnection, and getInstance returns null in between.
	 */
	private static WeakReference<TcpClientServiceClient> mInstance = new WeakReference<>(null);

	//Service connection
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = ((TcpClientService.TcpClientServiceBinder) service).getInterface();
			mInstance = new WeakReference<>(TcpClientServiceClient.this);
			mService.setListener(TcpClientServiceClient.this);
			TcpClientServiceClient.this.onServiceConnected();
			android.util.Log.d("TcpClientServiceClient", "Service connected ");
		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
			mInstance = new WeakReference<>(null);
		}
	};

	public TcpClientServiceClient(Context context) {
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
				// Wakes the thread waiting in start, if there is one; with no waiter the notify
				// has no effect.
				mServiceConnectSyncToken.notify();
			}
		}
	}

	//-------------------------------------------------------------------------------------------
	public boolean isStarted() {
		return mIsStarted;
	}
	//-------------------------------------------------------------------------------------------

	public boolean isConnected() {

		return (mService!= null && mService.isConnected());
	}
	//-------------------------------------------------------------------------------------------

	public boolean connect(int ip, int port, int security, byte[] cert) {

		if(mIsStarted) {
			// A repeated connect stops the running connection first, so the service is stopped
			// before it is started with the new address.
			disconnect();
		}

		// wait until the service is bound or the timeout expires
		long start = System.currentTimeMillis();
		while (mService == null && (start + ServiceBindTimeoutMs) >= System.currentTimeMillis()) ;
		long interval = System.currentTimeMillis() - start;
		android.util.Log.d("TcpClientServiceClient", "Service connected in " + Long.toString(interval) + " ms.");

		if (mService != null) {
			// When the service never bound, mIsStarted keeps the false from disconnect or from
			// construction, so connect returns false.
			mIsStarted = mService.start(ip, port,TcpSSLSocketFactory.SocketSecurity.getType(security),cert);
		}

		android.util.Log.d("TcpClientServiceClient", "connect () result " + (mIsStarted ? "OK" : "FAIL"));

		return mIsStarted;
	}
	//-------------------------------------------------------------------------------------------
	public void disconnect() {

		if (mIsStarted) {

			// Cleared before stopping so that send and receive refuse work at once; calling
			// disconnect when not started does nothing.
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

		// Returns null when the client is not started or not bound; otherwise it returns whatever
		// the service's receive returns.
		byte[] data = null;

		if (mIsStarted) {

			if (mService != null) {
				data = mService.receive();
			}
		}
		return data;
	}



	public void onStop() {
		// As a listener callback, it only marks the client stopped and does not call the service's
		// stop.
		mIsStarted = false;
	}

	//-------------------------------------------------------------------------------------------
	@Override
	public void start() {
		Intent intent = new Intent(mContext, TcpClientService.class);
		// The token is created before bindService and waited on for at most 1000 ms, off the main
		// thread only. An interrupt is only printed and start returns anyway. connect's own
		// 3000 ms spin covers a slower bind.
		mServiceConnectSyncToken = new Object();
		mIsBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		try {
			synchronized (mServiceConnectSyncToken){
				if (mService == null && Looper.myLooper() != Looper.getMainLooper()) {
					mServiceConnectSyncToken.wait(1000);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	//-------------------------------------------------------------------------------------------
	@Override
	public void stop() {

		disconnect();

		// Unbinds whenever start has bound, even before the connection callback. The listener is
		// cleared first so the service stops calling back.
		if (mService != null) {
			mService.clearListener();
		}
		if (mIsBound) {
			mContext.unbindService(mConnection);
			mIsBound = false;
		}
		// mService is dropped in every case, so isConnected returns false after stop.
		mService = null;
	}
}
