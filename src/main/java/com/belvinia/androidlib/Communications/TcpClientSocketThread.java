/*
 * Runs a TCP client, optionally over TLS, on its own thread; the thread connects to a host, keeps
 * reconnecting until interrupted, and hands each connection's input stream to a TcpReadThread.
 * Received chunks come back through the TcpReadThread.Listener callbacks and are queued in
 * mReadQueue, which callers drain with receive(). send() writes straight to the socket from the
 * caller's thread. Shutdown goes through interrupt(), which also closes the socket from an
 * AsyncTask so that both the blocked reader and the connection loop wake up. The owner learns of a
 * host close and of the thread ending through its own Listener.
 */
package com.belvinia.androidlib.Communications;

import android.os.AsyncTask;
import android.util.Log;

import com.belvinia.androidlib.CommonFunctions.Convert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

//SocketThread
	public class TcpClientSocketThread extends Thread  implements TcpReadThread.Listener 
	{
		private static final String TAG = "TcpClientSocketThread";
		/**
		 * Packed IPv4 address: run() and onConnectionClosed unpack it with the first octet taken
		 * from the low byte.
		 */
		private int mIp;
		/**
		 * When set, its host is resolved at the start of run() in place of mIp, and the TLS
		 * certificate is checked against that host name.
		 */
		private String mUrl;
		private int mPort;
		private Listener mListener;
		private SSLSocketFactory mSslSocketFactory;
		/**
		 * Created by getOutputStream on the first send and reused after that.
		 */
		private BufferedOutputStream mOutputStream;

        /**
         * Replaced on each connection attempt in run(). send, isConnected and the terminator read
         * it from other threads.
         */
        private Socket mSocket = null;
        TcpReadThread mTcpClientReadThread = null;
        /**
         * Thread-safe queue that the reader thread fills through onDataReceived and callers drain
         * through receive(). Each element is one read chunk of at most 1024 bytes.
         */
        ConcurrentLinkedQueue<byte[]> mReadQueue = new ConcurrentLinkedQueue<>();
        
		/**
		 * Callbacks to the owner, both run on worker threads: onHostClosedConnection on the reader
		 * thread and onSocketThreadStop on this thread.
		 */
		public interface Listener
		{
			void onHostClosedConnection();
			void onSocketThreadStop();
		}
        
		/**
		 * The constructors differ in three ways: a packed int or a dotted string for the address
		 * (the string goes through Convert.ipAddressToInt), an optional URL to resolve, and an
		 * optional TLS factory. A null factory means plain TCP.
		 */
		public TcpClientSocketThread(int ipAddress, int port, Listener listener)
		{
			this.mUrl = null;
			this.mIp = ipAddress;
			this.mPort = port;
			this.mSslSocketFactory = null;
			mListener=listener;
		}

		public TcpClientSocketThread(String ipAddress, int port, Listener listener)
		{
			this.mUrl = null;
			this.mIp = Convert.ipAddressToInt(ipAddress);
			this.mPort = port;
			this.mSslSocketFactory = null;
			mListener=listener;
		}

		public TcpClientSocketThread(int ipAddress, int port, SSLSocketFactory sslSocketFactory, Listener listener)
		{
			this.mUrl = null;
			this.mIp = ipAddress;
			this.mPort = port;
			this.mSslSocketFactory = sslSocketFactory;
			mListener=listener;
		}

		public TcpClientSocketThread(String ipAddress, int port, SSLSocketFactory sslSocketFactory, Listener listener)
		{
			this.mUrl = null;
			this.mIp = Convert.ipAddressToInt(ipAddress);
			this.mPort = port;
			this.mSslSocketFactory = sslSocketFactory;
			mListener=listener;
		}

		public TcpClientSocketThread(String url, int ipAddress, int port, Listener listener)
		{
			this.mUrl = url;
			this.mIp = ipAddress;
			this.mPort = port;
			this.mSslSocketFactory = null;
			mListener=listener;
		}

		public TcpClientSocketThread(String url, int ipAddress, int port, SSLSocketFactory sslSocketFactory, Listener listener)
		{
			this.mUrl = url;
			this.mIp = ipAddress;
			this.mPort = port;
			this.mSslSocketFactory = sslSocketFactory;
			mListener=listener;
		}

		public TcpClientSocketThread(String url, String ipAddress, int port, SSLSocketFactory sslSocketFactory, Listener listener)
		{
			this.mUrl = url;
			this.mIp = Convert.ipAddressToInt(ipAddress);
			this.mPort = port;
			this.mSslSocketFactory = sslSocketFactory;
			mListener=listener;
		}

		public TcpClientSocketThread(String url, String ipAddress, int port, Listener listener)
		{
			this.mUrl = url;
			this.mIp = Convert.ipAddressToInt(ipAddress);
			this.mPort = port;
			this.mSslSocketFactory = null;
			mListener=listener;
		}

		private boolean isSslSocket()
		{
			return (mSslSocketFactory != null);
		}

		private String getVerifyHost(String ip)
		{
			if (mUrl != null) {
				try {
					return new URL(mUrl).getHost();
				} catch (MalformedURLException e) {
					Log.d(TAG, "Malformed authorization host name");
				}
			}
			return ip;
		}

		@Override
		public void run() {
			String ip = null;
			InetAddress ia;
			// The resolved address is only used by this thread; the mIp field is left unchanged
			int ipAddress = mIp;

			// A URL host that resolves overrides the packed address. If resolution fails or
			// returns null, the constructor's address is kept.
			if(mUrl != null) {
				try {
					ip = resolveIpByUrl(mUrl);
				} catch (UnknownHostException e) {
					Log.d(TAG, "Could not resolve IP by host name");
					e.printStackTrace();
				}
			}

			if (ip != null) {
				ipAddress = Convert.ipAddressToInt(ip);
			}

			// Takes the low byte first, so 0x0A01A8C0 becomes 192.168.1.10.
			ip = String.format("%d.%d.%d.%d", (ipAddress  & 0xff), ((ipAddress  >> 8) & 0xff), ((ipAddress  >> 16) & 0xff), ((ipAddress  >> 24) & 0xff));

			Log.d(TAG, "Starting thread supporting connection to " + ip + ":" + mPort + (isSslSocket() ? " (TLS)": ""));

			if (isInterrupted()) {
				Log.d(TAG, "Thread already has been interruped " + ip + ":" + mPort + (isSslSocket() ? " (TLS)" : ""));
			}

			BufferedInputStream in = null;

			// Keeps reconnecting until the thread is interrupted
			while (!isInterrupted()) {
				try {
					ia = InetAddress.getByName(ip);

					Log.d(TAG, "Connecting to " + ip + ":" + mPort + (isSslSocket() ? " (TLS)" : ""));
					if (isSslSocket()) {
						SSLSocket s;
						// The TLS socket connects with a 1-second timeout, and the handshake gets
						// its own 1-second read timeout. The timeout is then reset to 0, which
						// means no timeout, so the reader thread's reads never time out.
						s = (SSLSocket)(mSocket = mSslSocketFactory.createSocket());
						s.connect(new InetSocketAddress(ia,mPort),1000);
						((SSLSocket)mSocket).setSoTimeout(1000);
						((SSLSocket)mSocket).startHandshake();
						((SSLSocket)mSocket).setSoTimeout(0);
						{
							SSLSession session = ((SSLSocket)mSocket).getSession();
							// The host name is checked here explicitly because SSLSocket does not
							// check it by itself. A mismatch throws an IOException subtype, so the
							// socket is closed in finally and the loop retries.
							if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(getVerifyHost(ip), session)) {
								throw new SSLPeerUnverifiedException("Certificate does not match host " + getVerifyHost(ip));
							}
							Log.d(TAG, "SSLSession Protocol : " + session.getProtocol());
							Log.d(TAG, "SSLSession Cipher suite : " + session.getCipherSuite());
						}
					} else {
						mSocket = new Socket();
						mSocket.connect(new InetSocketAddress(ia, mPort),1000);
					}
					Log.d(TAG, (mSocket.isConnected() ? "Connected" : "Failed") + " to " + ip + ":" + mPort + (isSslSocket() ? " (TLS)" : ""));

					in =  new BufferedInputStream(mSocket.getInputStream());
					// Each connection gets a fresh reader, and its callbacks come back to this
					// object.
					mTcpClientReadThread = new TcpReadThread(in, this);
					mTcpClientReadThread.start();
					// Polls every millisecond until the socket is closed or the thread is
					// interrupted, then goes through finally and back to the top to reconnect.
					while ((!mSocket.isClosed()) && (!isInterrupted())) {
						sleep(1);
					}
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					Log.d(TAG, "Called startHandshake (), but got no response on " + ip + ":" + mPort + (isSslSocket() ? " (TLS)" : ""));
				} catch (IOException e) {
					e.printStackTrace();
					Log.d(TAG, "Could not connect to " + ip + ":" + mPort + (isSslSocket() ? " (TLS)" : ""));
				} catch (InterruptedException e) {
					// sleep() clears the interrupt flag when it throws, so the flag is set again
					// here to end the outer loop; this also starts the socket terminator.
					interrupt();
			    } finally	{
					// Runs after every attempt, successful or not, so each iteration starts with
					// the previous socket closed. The output stream is closed only while its
					// socket is still open.
					try {
						if (in != null) {
							in.close();
						}
						if (mSocket != null) {
							if (mOutputStream != null && !mSocket.isClosed()) {
								mOutputStream.close();
							}
							mSocket.close();
						}
						Log.d(TAG, "Closed socket to " + ip + ":" + mPort + (isSslSocket() ? " (TLS)" : ""));

					} catch (java.io.IOException e2) {
						e2.printStackTrace();
					}
				}
			}

			// Once the loop ends, the last reader is stopped and queued data is dropped before the
			// owner is told the thread ended.
			if(mTcpClientReadThread != null)
			{
				mTcpClientReadThread.interrupt();
				mTcpClientReadThread = null;
			}
			mReadQueue.clear();

			if(mListener != null) {
				mListener.onSocketThreadStop();
			}

			Log.d(TAG, "Exiting thread supporting connection to " + ip + ":" + mPort + (isSslSocket() ? " (TLS)" : ""));
		}

		//	Lazily wraps the socket output stream in a buffered stream
		private BufferedOutputStream getOutputStream() throws IOException
		{
			if(mOutputStream == null)
			{
				OutputStream stream=mSocket.getOutputStream();
				if(stream == null) throw new IOException("Can't get socket outputStream");
				mOutputStream = new BufferedOutputStream(stream);
			}
			return mOutputStream;
		}

		public boolean send(byte[] message)
		{
			boolean ret=false;
			if((message != null) && (mSocket != null) && mSocket.isConnected())
			{
				try
				{
					getOutputStream();
					mOutputStream.write(message);
					mOutputStream.flush();
					ret=true;
				}
				catch (IOException e) {
					Log.d(TAG, "send failed");
					e.printStackTrace();
					interrupt();
				}
			}
			return ret;
		}

		/**
		 * Returns the oldest received chunk, or null when the queue is empty. Chunk boundaries
		 * follow the reads, not the sender's messages.
		 */
		public byte[] receive() {
			return mReadQueue.poll();
		}

		public boolean isConnected() {
			if ((mSocket != null) && (!mSocket.isClosed())) {
				return mSocket.isConnected();
			}
			else {
				return false;
			}
		}

		/**
		 * Stops the reader and closes the socket on an AsyncTask background thread rather than on
		 * the thread that called interrupt().
		 */
		private class SocketTerminator extends AsyncTask<String, Void, Exception> {
			InetAddress ip;
			int port;

			public SocketTerminator() {
				String ipStr = String.format("%d.%d.%d.%d", (mIp & 0xff), ((mIp >> 8) & 0xff), ((mIp >> 16) & 0xff), ((mIp >> 24) & 0xff));
				try {
					ip = InetAddress.getByName(ipStr);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
				this.port = mPort;
			}

			@Override
			protected Exception doInBackground(String... args) {
				try {
					if(mTcpClientReadThread != null)
					{
						mTcpClientReadThread.interrupt();
						mTcpClientReadThread = null;
					}
					if (mSocket != null) {
						// Closing the socket makes the reader's blocking read throw and ends the
						// connect loop's isClosed poll.
						mSocket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				return null;
			}
		}

		@Override
		public void interrupt() {
			super.interrupt();

			new SocketTerminator().execute();
		}

		/**
		 * Returns the dotted address of the URL's host, or null if the URL is malformed. A host
		 * that cannot be resolved throws UnknownHostException.
		 */
		public String resolveIpByUrl(String urlStr) throws UnknownHostException {
			String ip = null;
			try {
				URL url = new URL(urlStr);
				ip = InetAddress.getByName(url.getHost()).getHostAddress();
			} catch (MalformedURLException e) {
				Log.d(TAG, "Malformed authorization host name");
			}

			return ip;
		}

		@Override
		public void onDataReceived(byte[] data) {
			mReadQueue.add(data);
		}

		@Override
		public void onReadThreadStop() {
			mReadQueue.clear();
			interrupt();
		}

		@Override
		public void onConnectionClosed() {
			String ip = String.format("%d.%d.%d.%d", (mIp & 0xff), ((mIp >> 8) & 0xff), ((mIp >> 16) & 0xff), ((mIp >> 24) & 0xff));
			Log.d(TAG, "mTcpClientReadThread reported connection closed on " + ip + ":" + mPort + (isSslSocket() ? " (TLS)" : ""));
			if (mListener != null) {
				mListener.onHostClosedConnection();
			}
		}
	}
