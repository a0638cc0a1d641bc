package com.belvinia.ecroandroid.Services.TcpForJni;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Listens on port and accepts clients one after another. Each accepted client replaces
 * clientSocket and outputStream, whose client is closed and its reader stopped, and gets its own
 * ReaderThread feeding receivedQueue.
 */
class ServerSocketThread extends Thread implements ReaderThread.ReaderListener
{

    private class ServerWakeTask extends AsyncTask
    {
        InetAddress address;
        int         port;

        public ServerWakeTask(InetAddress address, int port)
        {
            this.address = address;
            this.port = port;
        }

        //this is used to open dummy socket to force
        //exit from socket.accept() operation of this thread
        //On doInBackground()
        // - Create socket for server opened port
        protected Exception wakeUpServer( String ... strings)
        {
            try
            {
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

    public interface ServerThreadListener
    {
        void onSocketThreadStop();
    }

    private ServerThreadListener listener = null;
    private int port;
    private BufferedOutputStream outputStream;
    private Socket clientSocket = null;
    private ServerSocket serverSocket = null;
    private final Object sendLock = new Object();
    ConcurrentLinkedQueue<byte[]> receivedQueue = new ConcurrentLinkedQueue<byte[]>();

    ServerSocketThread( int port, ServerThreadListener listener)
    {
        this.port = port;
        this.listener = listener;
    }

    public void send( byte[] packet)
    {
        if( packet != null)
        {
            synchronized( sendLock)
            {
                if( clientSocket != null)
                {
                    if( clientSocket.isConnected())
                    {
                        try
                        {
                            // outputStream is assigned together with clientSocket in run(). This runs
                            // on the caller's thread, and a write failure is only printed; the thread
                            // keeps running.
                            outputStream.write(packet);
                            outputStream.flush();
                        }
                        catch (IOException e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public byte[] receive()
    {
        return receivedQueue.poll();
    }

    // Listener of reader thread (ReaderListener)
    @Override
    public void onDataReceived(byte[] data)
    {
        receivedQueue.add( data);
    }

    @Override
    public void onReaderStopped()
    {
        // Runs on the reader thread, so it connects directly to the listening port as well. That
        // makes a pending accept() return and the loop see the interrupted flag. A reader that
        // run() stopped itself because its client was replaced stops nothing more.
        if( Thread.currentThread().isInterrupted())
        {
            return;
        }
        receivedQueue.clear();
        interrupt();
        try
        {
            Socket socket = new Socket(serverSocket.getInetAddress(), serverSocket.getLocalPort());
            socket.close();
        }
        catch( IOException e)
        {
            //ignored, the dummy socket only wakes up accept()
        }
    }

    @Override
    public void onStreamEnd()
    {

    }

    @Override
    public void interrupt()
    {
        super.interrupt();
        // The wake connection is opened in an AsyncTask, since interrupt() can be reached from the
        // main thread through stop().
        ServerSocket server = serverSocket;
        if( server != null)
        {
            new ServerWakeTask(server.getInetAddress(), server.getLocalPort()).execute( new String[0]);
        }
    }

    @Override
    public void run()
    {
        BufferedInputStream input = null;
        serverSocket = null;
        try
        {
            // Binds on all local addresses. If binding fails, the accept loop is skipped and the
            // listener is notified at once.
            serverSocket = new ServerSocket( port);
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        if(serverSocket != null)
        {
            ReaderThread readerThread = null;

            while( !isInterrupted())
            {
                try
                {
                    // Blocks until a client connects. After interrupt(), the wake connection is
                    // what gets accepted here before the loop exits.
                    Socket accepted = serverSocket.accept();
                    input = new BufferedInputStream( accepted.getInputStream());
                    BufferedOutputStream output = new BufferedOutputStream( accepted.getOutputStream());
                    synchronized( sendLock)
                    {
                        if( clientSocket != null)
                        {
                            readerThread.interrupt();
                            clientSocket.close();
                        }
                        clientSocket = accepted;
                        outputStream = output;
                    }
                    readerThread = new ReaderThread( input, this);
                    readerThread.start();
                }
                catch (NullPointerException | IOException e) {
                    e.printStackTrace();
                }
            }

            try
            {
                if (input != null) {
                    input.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }

                if (serverSocket != null) {
                    serverSocket.close();
                }

                if (clientSocket != null) {
                    clientSocket.close();
                }

                Log.d("TcpServerSocketThread", "Closed socket to :" + Integer.toString(port));
            } catch (IOException e2) {
                e2.printStackTrace();
            }

            // Only the reader of the most recently accepted client is still referenced here.
            if (readerThread != null) {
                //If we are exiting because of IO exception on ReaderThread
                //we should not wait here for it
                readerThread.interrupt();
            }

            //Just in case clean receive queue
            receivedQueue.clear();
        }
        // Reached whether or not the server socket was ever opened.
        if( listener != null)
        {
            listener.onSocketThreadStop();
        }
    }

}
