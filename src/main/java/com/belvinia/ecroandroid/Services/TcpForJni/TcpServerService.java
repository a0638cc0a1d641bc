/*
 * Runs a bound Android service that listens on one TCP port through a TcpServerSocketThread, which
 * accepts clients and keeps only the newest one connected. Callers bind, get the service from
 * getInterface(), register a Listener and call start(port). send() writes to the newest client,
 * and receive() polls one queued message. stop(), onDestroy() and a thread that ends on its own
 * all lead to the listener's onStop.
 */
package com.belvinia.ecroandroid.Services.TcpForJni;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class TcpServerService extends Service implements TcpServerSocketThread.Listener 
{
	private Listener mListener = null;
	private TcpServerSocketThread mServerSocketThread = null;
	
	private boolean releasingResourcesInProgress = false;



	//---------------------------------------------------------------------------------------------------------------
	// Binder link part
	//---------------------------------------------------------------------------------------------------------------
	
	public TcpServerServiceBinder mBinder = new TcpServerServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class TcpServerServiceBinder extends Binder {
        public TcpServerService getInterface() {
            return TcpServerService.this;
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
	 * Stopping here releases the socket thread and notifies the listener before the service goes
	 * away.
	 */
	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}

	/**
	 * Returns false while a previous thread is still referenced, so a second start() before stop()
	 * or the thread's own end does nothing.
	 */
	public boolean start(final int port) {
		if (mServerSocketThread == null) {
			mServerSocketThread  = new TcpServerSocketThread(port, this);
			mServerSocketThread.start();
		} else {
			Log.d("TcpServerService", "Previous thread still active.");
			return false;
		}
		return true;
	}
	
	public void stop() {
		Log.d("TcpServerService", "stop ().");
		releaseResources();
	}
	
	private void releaseResources() {
		releasingResourcesInProgress = true;
		if (mServerSocketThread != null) {
			Log.d("TcpServerService", "Interrupting socket thread.");
			// The thread's interrupt() also connects to its own server socket, so a blocked
			// accept() returns and the thread can leave its loop.
			mServerSocketThread.interrupt();
			try {
				// Waits at most 2000 ms; the reference is cleared afterwards whether or not the
				// thread has ended.
				mServerSocketThread.join(2000);
				Log.d("TcpServerService", "Thread died.");
			} catch (InterruptedException e) {
				Log.d("TcpServerService", "Thread did not died in 1s.");
			}
			mServerSocketThread = null;
		}
		if (mListener != null) {
			mListener.onStop();
		}
		releasingResourcesInProgress = false;
	}
	
	public void send(final byte[] message) {
		if (mServerSocketThread != null)
			mServerSocketThread.send(message);
	}

	@Override
	public void onSocketThreadStop() {
		Log.d("TcpServerService", "onSocketThreadStop ()");
		// Only a stop that comes from the current socket thread's side clears the reference and
		// notifies here.
		if (!releasingResourcesInProgress && Thread.currentThread() == mServerSocketThread) {
			Log.d("TcpServerService", "Socket thread interrupted from socket thread side.");
			mServerSocketThread  = null;
			if (mListener != null) {
				mListener.onStop();
			}
		}
	}

	public byte[] receive() {
		// Returns null when no thread exists or when no message is queued.
		if (mServerSocketThread != null) {
			return mServerSocketThread.receive();
		}
		return null;
	}
}
