/*
 * Keeps one TCP client connection to an IPv4 address packed into an int, and reconnects in a loop
 * until the thread is interrupted. run() connects and starts a ReaderThread, which pushes each
 * received chunk into receivedQueue through onDataReceived. Callers drain that queue with
 * receive() and write with send(). Stopping goes through interrupt(), which also launches a
 * ClientWakeTask; the reader's own failure reaches the same path through onReaderStopped. When
 * run() leaves its loop it closes the streams and the socket, clears the queue and calls the
 * SocketThreadListener.
 */
package com.belvinia.ecroandroid.Services.TcpForJni;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ClientSocketThread extends Thread implements ReaderThread.ReaderListener
{

    /**
     * Background task created by interrupt(). Its constructor resolves the address up front;
     * doInBackground interrupts the reader, drops the reference to it, and connects and
     * immediately closes a socket to the same server.
     */
    private class ClientWakeTask extends AsyncTask
    {
        InetAddress  address;
        int          port;

        public ClientWakeTask()
        {
            String addressString = String.format( "%d.%d.%d.%d",
                                                  ClientSocketThread.this.address & 0xff,
                                                  (ClientSocketThread.this.address >> 8 ) & 0xff,
                                                  (ClientSocketThread.this.address >> 16) & 0xff,
                                                  (ClientSocketThread.this.address >> 24) & 0xff);
            try
            {
                address = InetAddress.getByName( addressString);
            }
            catch( UnknownHostException e)
            {
                // A failed lookup is only printed, and address stays null.
                e.printStackTrace();
            }
            port = ClientSocketThread.this.port;
        }

        //On doInBackground()
        // - interrupt the reader thread
        // - open and close a dummy socket to the server address
        protected Exception wakeUpServer( String ... strings)
        {
            try
            {
                //stop reading on blocking socket
                if( readerThread != null)
                {
                    readerThread.interrupt();
                    readerThread = null;
                }

                // This connection is closed as soon as it opens and nothing is sent on it.
                Socket socket = new Socket( address, port);
                socket.close();
            }
            catch( IOException e1)
            {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return wakeUpServer( (String[]) params );
        }
    }

    //Interface to notify disconnection
    public interface SocketThreadListener
    {
        void onSocketThreadStop();
    }

    private SocketThreadListener listener = null;
    /**
     * IPv4 address with its first octet in the lowest byte, decoded the same way in run() and in
     * ClientWakeTask.
     */
    private int address;
    private int port;
    private BufferedOutputStream outputStream;
    private Socket socket = null;
    /**
     * Written by run(), by the wake task and by the cleanup at the end of run().
     */
    ReaderThread readerThread = null;
    /**
     * Concurrent because the reader thread adds chunks while callers poll them.
     */
    ConcurrentLinkedQueue<byte[]> receivedQueue = new ConcurrentLinkedQueue<byte[]>();

    ClientSocketThread( int address, int port, SocketThreadListener listener)
    {
        this.address = address;
        this.port = port;
        this.listener = listener;
    }

    /**
     * Wraps the socket's stream once and caches it in outputStream, so later sends reuse the same
     * buffer. send() calls it only after checking that socket is non-null.
     */
    private BufferedOutputStream openOutputStream() throws IOException
    {
        if( outputStream == null)
        {
            OutputStream output;
            output = socket.getOutputStream();
            if( output == null)
            {
                throw new IOException("Can't get socket outputStream");
            }
            else
            {
                outputStream = new BufferedOutputStream(output);
            }
        }
        return outputStream;
    }

    /**
     * Writes on the caller's thread and flushes right away so the bytes leave the buffer. A null
     * packet, no socket yet or an unconnected socket makes the call a silent no-op.
     */
    public void send( byte[] packet)
    {
        if( packet != null)
        {
            if( socket != null)
            {
                if( socket.isConnected())
                {
                    try
                    {
                        BufferedOutputStream output = openOutputStream();
                        output.write(packet);
                        output.flush();
                    }
                    catch (IOException e1)
                    {
                        Log.d("TcpClientSocketThread", "send failed");
                        e1.printStackTrace();
                        // A failed write tears the connection down through interrupt(), which ends
                        // run()'s loop.
                        interrupt();
                    }
                }
            }
        }
    }

    public byte[] receive()
    {
        // Returns the oldest chunk, or null when nothing is queued. Chunks keep the boundaries of
        // the reads that produced them, not those of the sender's packets.
        return receivedQueue.poll();
    }

    // Listener of reader thread (ReaderListener)
    @Override
    public void onDataReceived(byte[] data)
    {
        receivedQueue.add( data);
    }

    public boolean isConnected()
    {
        boolean isConnected = false;
        if( socket != null)
        {
            if( !socket.isClosed())
            {
                isConnected = socket.isConnected();
            }
        }
        return isConnected;
    }

    /**
     * End of stream is ignored here. The reader returns without calling onReaderStopped, so run()
     * keeps waiting until it is interrupted.
     */
    @Override
    public void onStreamEnd()
    {
    }

    @Override
    public void onReaderStopped()
    {
        // Drops undelivered data, then stops run() so that it cleans up and notifies the listener.
        receivedQueue.clear();
        interrupt();
    }

    @Override
    public void interrupt()
    {
        super.interrupt();
        // Every interrupt, including those from send(), onReaderStopped() and run() itself, starts
        // a new wake task.
        new ClientSocketThread.ClientWakeTask().execute( new String[0]);
    }

    @Override
    public void run()
    {
        String addressString = String.format( "%d.%d.%d.%d",
                address & 0xff,
                (address >> 8)  & 0xff,
                (address >> 16) & 0xff,
                (address >> 24) & 0xff);

        Log.d( "TcpClientSocketThread", "Starting thread supporting connection to " + addressString +
                ":" + Integer.toString( port));

        // Only logged: the while condition below then skips connecting and goes straight to
        // cleanup.
        if( isInterrupted())
        {
            Log.d( "TcpClientSocketThread", "Thread already has been interruped " + addressString +
                                                    ":" + Integer.toString( port));
        }

        BufferedInputStream input = null;
        while( !isInterrupted())
        {
            try
            {
                InetAddress serverAddr = InetAddress.getByName( addressString);

                Log.d( "TcpClientSocketThread", "Connecting to " + addressString +
                        ":" + Integer.toString( port));
                socket = new Socket();
                // The connect times out after 1000 ms. A failure lands in the IOException branch,
                // and the outer loop retries at once while the thread is not interrupted.
                socket.connect( new InetSocketAddress( serverAddr, port), 1000);

                Log.d( "TcpClientSocketThread", (socket.isConnected()? "Connected": "Failed") + " to " +
                                                addressString + ":" + Integer.toString( port));

                input = new BufferedInputStream( socket.getInputStream());
                readerThread = new ReaderThread( input, this);
                readerThread.start();

                // Polls every millisecond until the socket is closed or this thread is
                // interrupted; reading goes on in readerThread meanwhile.
                while( !socket.isClosed() && !isInterrupted())
                {
                    Thread.sleep( 1);
                }
            }
            catch (UnknownHostException e1)
            {
                e1.printStackTrace();
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
                Log.d( "TcpClientSocketThread", "Could not connect to " +
                        addressString + ":" + Integer.toString( port));
            }
            catch (InterruptedException e)
            {
                // Thread.sleep clears the interrupted flag when it throws. Calling interrupt()
                // sets the flag again, so the outer loop ends instead of reconnecting.
                interrupt();
            }
        }
        try
        {
            // Cleanup order is streams, then socket, then reader, then queue; the listener is told
            // last, after everything is closed.
            if( input != null)
            {
                input.close();
            }
            if( outputStream != null)
            {
                outputStream.close();
            }

            if( socket != null)
            {
                socket.close();
            }

            Log.d( "TcpClientSocketThread", "Closed socket to " +
                    addressString + ":" + Integer.toString( port));
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
        }

        if( readerThread != null)
        {
            //If we are exiting because of IO exception on ReaderThread
            //we should not wait here for it
            readerThread.interrupt();
            readerThread = null;
        }

        //Just in case clean receive queue
        receivedQueue.clear();

        if( listener != null)
        {
            listener.onSocketThreadStop();
        }

        Log.d( "TcpClientSocketThread", "Exiting thread supporting connection to " + addressString +
                ":" + Integer.toString( port));
    }

}
