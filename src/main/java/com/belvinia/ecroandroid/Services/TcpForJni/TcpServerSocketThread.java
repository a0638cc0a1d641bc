package com.belvinia.ecroandroid.Services.TcpForJni;

import android.os.AsyncTask;
import android.util.Log;

import com.belvinia.androidlib.Communications.TcpReadThread;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Listens on one port and hands each accepted connection to a TcpReadThread. Received chunks are
 * queued until receive() polls them.
 */
class TcpServerSocketThread extends Thread implements TcpReadThread.Listener
{
	private Listener mListener = null;

	private Socket mSocket = null;
	private ServerSocket mServerSocket = null;

	/**
	 * Concurrent because the read thread adds chunks while other threads poll them.
	 */
	ConcurrentLinkedQueue<byte[]> mReadQueue = new ConcurrentLinkedQueue<>();

	private int mPort;
	private BufferedOutputStream mOutputStream;
	private final Object mSocketLock = new Object();
	//---------------------------------------------------------------------------------------------------------------
	// Public methods
	//---------------------------------------------------------------------------------------------------------------
	public interface Listener {
		void onSocketThreadStop();
	}

	TcpServerSocketThread(final int port, Listener listener) {
		mPort = port;
		mListener = listener;
	}
	
	@Override
	public void run() {
		BufferedInputStream inputStream = null;
		mServerSocket = null;
		
		try {
			mServerSocket  = new ServerSocket(mPort);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the server socket cannot be opened, the accept loop is skipped, but the listener is
		// still told the thread stopped.
		if (mServerSocket != null) {
			TcpReadThread servSocketReadThread =  null;
			// Each accepted connection replaces mSocket and the streams, so send() reaches only
			// the latest client; the previous client is closed and its read thread stopped. Accept
			// errors are logged and the loop continues until interrupted.
			while (!isInterrupted()) {
				try {
					Socket socket = mServerSocket.accept();
					if (isInterrupted()) {
						socket.close();
						break;
					}
					synchronized (mSocketLock) {
						if (mSocket != null) {
							servSocketReadThread.interrupt();
							mSocket.close();
						}
						mSocket = socket;
						inputStream = new BufferedInputStream(mSocket.getInputStream());
						mOutputStream = new BufferedOutputStream(mSocket.getOutputStream());
					}
					servSocketReadThread = new TcpReadThread(inputStream, this);
					servSocketReadThread.start();
				} catch (NullPointerException | IOException e) {
					e.printStackTrace();
				}
			}
			synchronized (mSocketLock) {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (mOutputStream != null) {
					mOutputStream.close();
				}
				if (mServerSocket != null) {
					mServerSocket.close();
				}
				if (mSocket != null) {
					mSocket.close();
				}
				Log.d("TcpServerSocketThread", "Closed socket to :" + Integer.toString(mPort));
			} catch (IOException e) {
				e.printStackTrace();
			}
			}
			// Only the read thread of the last accepted connection is interrupted here.
			if (servSocketReadThread != null) {
				servSocketReadThread.interrupt();
			}
			mReadQueue.clear();
		}
		if (mListener != null) {
			mListener.onSocketThreadStop();
		}
	}
	
	public void send(final byte[] message) {
		if (message != null) {
			// The message is dropped when it is null or no client is connected.
			synchronized (mSocketLock) {
				if (mSocket != null && mSocket.isConnected()) {
					try {
						mOutputStream.write(message);
						mOutputStream.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public byte[] receive() {
		// Returns null when nothing is queued.
		return mReadQueue.poll();
	}

	@Override
	public void interrupt() {
		super.interrupt();
		ServerSocket serverSocket = mServerSocket;
		if (serverSocket == null) {
			return;
		}
		// Connect to the own server socket to unblock accept()
		SocketTerminator socketTerminator = new SocketTerminator(serverSocket.getInetAddress(), serverSocket.getLocalPort());
		// Runs on an AsyncTask because interrupt() may be called on the main thread, where Android
		// rejects network calls.
		socketTerminator.execute();
	}

	private class SocketTerminator extends AsyncTask<String, Void, Exception> {
		InetAddress ip;
		int port;

		public SocketTerminator (InetAddress ip, int port) {
			this.ip = ip;
			this.port = port;
		}

		@Override
		protected Exception doInBackground(String... params) {
			try {
				Socket socket = new Socket(ip, port);
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	@Override
	public void onDataReceived(final byte[] data) {
		mReadQueue.add(data);
	}

	/**
	 * When the read thread ends, the whole server thread shuts down rather than waiting for a new
	 * client, unless run() stopped that read thread itself because its client was replaced.
	 */
	@Override
	public void onReadThreadStop() {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		mReadQueue.clear();
		interrupt();
		try {
			// This runs on the read thread, so connecting directly here also wakes accept().
			Socket mConnectionSocket = new Socket(mServerSocket.getInetAddress(), mServerSocket.getLocalPort());
			mConnectionSocket.close();
		} catch (IOException e) {
			// Connection socket localy closed to finish thread
		}
	}

	@Override
	public void onConnectionClosed() {
		// Closing of the connection by the other side is not handled here.
	}
}
