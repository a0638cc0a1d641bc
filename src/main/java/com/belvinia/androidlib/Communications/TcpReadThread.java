/*
 * Reads a socket input stream on its own thread in chunks of up to 1024 bytes, passing each chunk
 * to the Listener as an exactly sized copy. End of stream is reported through onConnectionClosed
 * alone, while an I/O error or an interrupt ends the thread with onReadThreadStop.
 */
package com.belvinia.androidlib.Communications;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;

public class TcpReadThread extends Thread
{
	private static final String TAG="TcpReadThread";
	private static final int READ_BUFFER_SIZE=1024;
	private static final int END_OF_STREAM=-1;

	BufferedInputStream mInputStream;
	private Listener mListener;
	
	public TcpReadThread(BufferedInputStream inStream, Listener listener) throws IOException
    {
		mInputStream=inStream;
		mListener=listener;
    }
	
	public void start()
	{
		super.start();
	}

	@Override
	public void run() 
	{
		Log.d(TAG, "Started reading TCP stream.");
		
		boolean quitThread = false;
		
		while ((!this.isInterrupted()) && (!quitThread)) {
			try {
				byte[] buffer = new byte[READ_BUFFER_SIZE];
				// Blocks until data arrives, the stream ends or an error occurs; closing the
				// socket from another thread makes it throw.
				int lengthRead = mInputStream.read(buffer);

				if (lengthRead != END_OF_STREAM) {
					if ((lengthRead > 0) && (mListener != null)) {
						// Copies only the bytes read, so the listener gets an array of exactly
						// lengthRead bytes, for example 300 bytes rather than 1024.
						byte[] data = new byte[lengthRead];
						System.arraycopy(buffer, 0, data, 0, lengthRead);

						mListener.onDataReceived(data);
					}
				}
				else {
					// Host closed the connection: report it and end without onReadThreadStop
					if (mListener != null) {
						mListener.onConnectionClosed();
					}
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
				quitThread = true;
			}
		}

		if (mListener != null) {
			mListener.onReadThreadStop();
		}
	}

	public interface Listener
	{
		void onDataReceived(byte[] data);
		void onReadThreadStop();
		void onConnectionClosed();
	}
}
