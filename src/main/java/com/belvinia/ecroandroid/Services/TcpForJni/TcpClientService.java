/*
 * Runs a bound Android service that owns at most one client socket thread, built from an int
 * address, a port and optional TLS settings. Callers bind, get the service through the binder's
 * getInterface(), register a Listener and then call start(). send() and receive() pass through to
 * that thread, and they drop the message or return null while no thread is running. The listener's
 * onStop fires after stop() or when the thread ends on its own. A new start() succeeds only once
 * the thread reference has been cleared.
 */
package com.belvinia.ecroandroid.Services.TcpForJni;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.belvinia.androidlib.Communications.TcpClientSocketThread;
import com.belvinia.androidlib.Communications.TcpSSLSocketFactory;

import javax.net.ssl.SSLSocketFactory;

public class TcpClientService extends Service implements TcpClientSocketThread.Listener 
{
	private Listener mListener = null;
	private TcpClientSocketThread mClientSocketThread = null;

	/**
	 * True only while releaseResources() runs, so a stop callback that arrives from the thread
	 * during that time leaves the reference and the listener call to releaseResources().
	 */
	private boolean releasingResourcesInProgress = false;

	//---------------------------------------------------------------------------------------------------------------
	// Binder link part
	//---------------------------------------------------------------------------------------------------------------

	public TcpClientServiceBinder mBinder = new TcpClientServiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public class TcpClientServiceBinder extends Binder {
		public TcpClientService getInterface() {
			return TcpClientService.this;
		}
	}

	//---------------------------------------------------------------------------------------------------------------
	// Public methods
	//---------------------------------------------------------------------------------------------------------------
	public interface Listener {
		void onStop();
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public void clearListener() {
		mListener = null;
	}

	/**
	 * Returns false and leaves the running thread alone if one already exists. When
	 * buildSslSocketFactory returns null for the given security and certificate, a plain-socket
	 * thread is created instead of a TLS one.
	 */
	public boolean start(final int ip, final int port, TcpSSLSocketFactory.SocketSecurity security, byte[] certificate) {
		if (mClientSocketThread == null) {
			SSLSocketFactory socketFactory = TcpSSLSocketFactory.buildSslSocketFactory(getBaseContext(), security, certificate);
			if (socketFactory == null) {
				mClientSocketThread = new TcpClientSocketThread(ip, port, this);
			} else {
				mClientSocketThread = new TcpClientSocketThread(ip, port, socketFactory, this);
			}
			mClientSocketThread.start();
		} else {
			Log.d("TcpClientService", "Previous thread still active.");
			return false;
		}
		return true;
	}
	
	public void stop() {
		Log.d("TcpClientService", "stop ().");
		releaseResources();
	}

	private void releaseResources() {
		releasingResourcesInProgress = true;
		if (mClientSocketThread != null) {
			Log.d("TcpClientService", "Interrupting socket thread.");
			mClientSocketThread.interrupt();
			try {
				// join() has no timeout here, so stop() blocks its caller until the socket thread
				// has ended.
				mClientSocketThread.join();
				Log.d("TcpClientService", "Thread died.");
			} catch (InterruptedException e) {
				Log.d("TcpClientService", "Thread did not died in 1s.");
			}
			mClientSocketThread = null;
		}
		// The listener is notified even when no thread was running.
		if (mListener != null) {
			mListener.onStop();
		}
		releasingResourcesInProgress = false;
	}
	
	public void send(final byte[] message) {
		if (mClientSocketThread != null)
			mClientSocketThread.send(message);
	}

	public boolean isConnected() {
		if (mClientSocketThread != null) {
			return mClientSocketThread.isConnected();
		}
		return false;
	}


	@Override
	public void onSocketThreadStop() {
		Log.d("TcpClientService", "onSocketThreadStop ()");
		// Skipped while releaseResources() is in progress, because that method clears the
		// reference and notifies the listener itself; this keeps the listener from getting a
		// second onStop.
		if (!releasingResourcesInProgress) {
			Log.d("TcpClientService", "Socket thread interrupted from socket thread side.");
			mClientSocketThread  = null;
			if (mListener != null) {
				mListener.onStop();
			}
		}
	}

	public byte[] receive() {
		if (mClientSocketThread != null) {
			return mClientSocketThread.receive();
		}
		return null;
	}

	@Override
	public void onHostClosedConnection() {
	}
}
