/*
 * Reads a blocking input stream on its own thread and hands each chunk to a ReaderListener as an
 * exactly sized array. The interrupted flag is checked only between reads, not during one.
 * Reaching end of stream calls onStreamEnd and returns. An IOException, or an interrupt seen
 * between reads, ends the loop with onReaderStopped instead.
 */
package com.belvinia.ecroandroid.Services.TcpForJni;

import java.io.BufferedInputStream;
import java.io.IOException;

public class ReaderThread extends Thread
{

    interface ReaderListener
    {
        void onDataReceived(byte[] data);

        void onReaderStopped();

        void onStreamEnd();
    }

    static private final int BUFFER_SIZE = 1024;
    static private final int END_OF_STREAM = -1;
    private ReaderListener listener = null;

    BufferedInputStream input = null;

    ReaderThread(BufferedInputStream input, ReaderListener listener) throws IOException
    {
        this.input = input;
        this.listener = listener;
    }


    @Override
    public void run()
    {
        while (!isInterrupted())
        {
            try
            {
                // A fresh buffer is used for every read, then trimmed by copying: a 300-byte read
                // yields a 300-byte array that the listener can keep.
                byte[] buffer = new byte[BUFFER_SIZE];
                // Blocks until at least one byte arrives, the stream ends or reading fails.
                int readBytes = input.read( buffer);
                if( readBytes == END_OF_STREAM)
                {
                    if( listener != null)
                    {
                        listener.onStreamEnd();
                    }
                    //stream ended: leave without reporting reader stop
                    return;
                }
                if( readBytes > 0 && listener != null)
                {
                    byte[] receivedData = new byte[readBytes];
                    System.arraycopy( buffer, 0, receivedData, 0, receivedData.length);
                    listener.onDataReceived(receivedData);
                }
            }
            catch( IOException e)
            {
                // Printed, then the loop ends and the reader stop is reported.
                e.printStackTrace();
                break;
            }
        }
        if( listener != null)
        {
            listener.onReaderStopped();
        }

    }

    @Override
    public void start()
    {
        super.start();
    }

}
