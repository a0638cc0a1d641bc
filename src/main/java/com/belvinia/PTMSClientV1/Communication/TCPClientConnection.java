/*
 * Keeps one TCP client socket thread and a reader thread that polls it, and forwards received
 * bytes to a Listener. connectToHost creates and starts the socket thread, then starts the reader.
 * disconnectFromHost stops the reader before it interrupts and joins the socket thread. The socket
 * thread reports back through onSocketThreadStop and onHostClosedConnection. These callbacks use
 * the shared mClientSocketThread reference and the releasingResourcesInProgress flag to tell a
 * release by this object from a stop on the socket side. setConnectionAvailable(true) must be
 * called before connectToHost can succeed.
 */
package com.belvinia.PTMSClientV1.Communication;

import android.util.Log;

import com.belvinia.androidlib.Communications.TcpClientSocketThread;

public class TCPClientConnection implements TcpClientSocketThread.Listener {

    private static final String TAG = "TCPClientConnection";

    /**
     * Polls the current socket thread about every millisecond and passes each chunk it receives to
     * the listener until receive returns null. It reads mClientSocketThread again on each pass, so
     * while that reference is null it only waits.
     */
    private class ReceiveRunner implements Runnable {

        /**
         * Volatile so that a stop() call from another thread is seen by the loop without locking.
         */
        private volatile boolean mStop = false;

        @Override
        public void run() {
            while (!mStop) {
                TcpClientSocketThread socketThread = mClientSocketThread;
                if (socketThread != null) {
                    byte[] data = socketThread.receive();
                    while (data != null) {
                        if (mListener != null) mListener.onDataReceived(data);
                        // Checking between chunks lets stopRead end the loop without draining the
                        // rest of the queued data.
                        if (mStop) break;
                        data = mClientSocketThread.receive();
                    }
                }
                try {
                    // The sleep keeps the poll from spinning a core while receive has nothing to
                    // return.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // An interrupt only prints a trace; the loop ends solely through mStop.
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "ReceiveRunner finished.");
        }

        public void stop() {
            mStop = true;
        }
    }

    public interface Listener {
        void onDataReceived(byte[] data);

        void onHostClosedConnection();
    }

    private Listener mListener;
    /**
     * A null url selects the ip-only socket thread constructor in getClientSocketThread.
     */
    protected String mUrl = null;
    protected String mIp;
    protected int mPort;

    /**
     * Starts false, so connectToHost returns NoInternetConnection until a caller sets it.
     */
    private boolean mConnectionIsAvailable = false;

    protected TcpClientSocketThread mClientSocketThread = null;

    /**
     * Set only while releaseResources runs, so the socket thread's callbacks can tell that this
     * object caused the stop.
     */
    private boolean releasingResourcesInProgress = false;

    private ReceiveRunner mReceiveRunner;
    private volatile Thread mReceiveRunnerThread;

    public TCPClientConnection(String ip, int port) {
        mUrl = null;
        mIp = ip;
        mPort = port;
    }

    public TCPClientConnection(String url, String ip, int port) {
        mUrl = url;
        mIp = ip;
        mPort = port;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public Listener getListener() {
        return mListener;
    }

    /**
     * A running socket thread already holds the old address, so the new values take effect at the
     * next connectToHost.
     */
    public void updateIpAndPort(String ip, int port) {
        this.mIp = ip;
        this.mPort = port;
    }

    public void setConnectionAvailable(boolean connectionIsAvailable) {
        mConnectionIsAvailable = connectionIsAvailable;
    }

    public enum ResultConnectToHost {
        Ok,
        NoInternetConnection,
        IpNotSet,
        PreviousThreadStillActive
    }

    /**
     * The checks run in order: availability, an existing socket thread, then the address. An empty
     * ip passes when a url is set, e.g. ip "" with url "host". Ok only means the threads were
     * started, not that the socket is connected; callers poll isConnected.
     */
    public ResultConnectToHost connectToHost() {
        if (!mConnectionIsAvailable)
            return ResultConnectToHost.NoInternetConnection;

        // Only releaseResources or onSocketThreadStop clear this reference, so a caller must
        // disconnect before connecting again.
        if (mClientSocketThread != null) {
            Log.d(TAG, "Previous thread still active.");
            return ResultConnectToHost.PreviousThreadStillActive;
        }

        if (mIp == null || mIp.isEmpty()) {
            if (mUrl == null || mUrl.isEmpty()) return ResultConnectToHost.IpNotSet;
        }

        // Create and start socket thread
        mClientSocketThread = getClientSocketThread();

        mClientSocketThread.start();

        // Start data read thread
        startRead();
        return ResultConnectToHost.Ok;
    }

    /**
     * Factory used by connectToHost; subclasses override it to build a differently configured
     * socket thread.
     */
    protected TcpClientSocketThread getClientSocketThread() {
        TcpClientSocketThread result;
        if (mUrl != null) {
            result = new TcpClientSocketThread(mUrl, mIp, mPort, this);
        } else {
            result = new TcpClientSocketThread(mIp, mPort, this);
        }
        return result;
    }

    public void disconnectFromHost() {
        Log.d(TAG, "disconnectFromHost ().");
        stopRead();
        releaseResources();
    }

    public boolean isConnected() {
        if (mClientSocketThread != null) return mClientSocketThread.isConnected();
        return false;
    }

    /**
     * Shares the object's lock with send, so no write can use the reference while it is being
     * interrupted and cleared. While the flag is set, onSocketThreadStop leaves the reference for
     * this method to clear.
     */
    private synchronized void releaseResources() {
        releasingResourcesInProgress = true;
        if (mClientSocketThread != null) {
            Log.d(TAG, "Interrupting socket thread.");
            mClientSocketThread.interrupt();
            try {
                mClientSocketThread.join();
                Log.d(TAG, "Thread died.");
            } catch (InterruptedException e) {
                // The current thread was interrupted, e.g. when the host closed the connection.
                Log.d(TAG, "Did not wait until mClientSocketThread died, because current thread was interrupted. This happens when host closes connection.");
            }
            // Cleared even when the join was interrupted.
            mClientSocketThread = null;
        }
        releasingResourcesInProgress = false;
    }

    @Override
    public void onSocketThreadStop() {
        // Only the connection's own socket thread acts here: one released without a wait may stop
        // after a newer thread has taken its place, whose reader and reference then stay.
        if (Thread.currentThread() != mClientSocketThread) return;
        // Stops the reader so that no poll outlives the socket.
        stopRead();
        Log.d(TAG, "onSocketThreadStop ()");
        // When the stop came from the socket side and not from a release, the reference is cleared
        // here, so connectToHost can build a new thread instead of returning
        // PreviousThreadStillActive.
        if (!releasingResourcesInProgress) {
            Log.d(TAG, "Socket thread interrupted from socket thread side.");
            mClientSocketThread = null;
        }
    }

    @Override
    public void onHostClosedConnection() {
        // The reader of a released socket thread may report the close its release caused once
        // the release is over: only a connection that holds its socket thread reports a close.
        if (!releasingResourcesInProgress && mClientSocketThread != null) {
            mListener.onHostClosedConnection();
        }
    }

    /**
     * Returns false when there is no socket thread. The lock keeps releaseResources from clearing
     * the reference between the check and the write.
     */
    public boolean send(byte[] data) {
        synchronized (this) {
            if (mClientSocketThread == null) return false;
            return mClientSocketThread.send(data);
        }
    }

    /**
     * Calls stopRead first so that at most one reader polls at a time.
     */
    protected void startRead() {
        // Cleanup previous run
        stopRead();
        mReceiveRunner = new ReceiveRunner();
        mReceiveRunnerThread = new Thread(mReceiveRunner);
        mReceiveRunnerThread.start();
    }

    private void stopRead() {
        if (mReceiveRunner != null)
            mReceiveRunner.stop();

        try {
            // The join is skipped when the reader calls this itself, for example from a listener
            // callback, because a thread cannot wait for its own end.
            if (mReceiveRunnerThread != null && Thread.currentThread() != mReceiveRunnerThread)
                mReceiveRunnerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Cleared even when the join was interrupted, so a later startRead does not wait on an
            // old thread.
            mReceiveRunnerThread = null;
        }
    }
}
