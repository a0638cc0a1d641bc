/*
 * Runs a background thread that serves a local (Unix-domain) server socket, accepts one client at
 * a time, and keeps a client only if its uid matches this process. Each chunk read from the client
 * is copied and put on the driver thread's IpRxQueue; bytes going back go through write(), which
 * implements SendBufferInterface. When a client's stream ends or fails, its streams and socket are
 * closed and message 4920 is dispatched to the driver's handler, then the loop returns to accept.
 * cancel() closes both sockets and shuts down the server descriptor so a blocked accept() returns,
 * interrupting only outside accept().
 */
package com.alnolix.pclservice;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Build;
import android.os.Message;
import android.os.Process;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.alnolix.pclutilities.PclLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IPThread
 *
 */
class IpThread extends ComThread
        implements IpQueueThread.SendBufferInterface {
    private static final String TAG = "PCLSERVICELIB_2.18.00";

    /**
     * Only used to build the local socket name; no TCP port is opened.
     */
    private static final int RCVPORT = 5184;

    /**
     * The locks are static, so every IpThread instance shares them; each guards the field its name
     * points to.
     */
    private static final Object mIpOutStreamLock = new Object();
    private static final Object mIpInStreamLock = new Object();
    private static final Object mIpSocketLock = new Object();
    private static final Object mIpServerSocketLock = new Object();

    /**
     * Written by the run loop and cleared by the close helpers, which cancel() can call from
     * another thread.
     */
    private LocalServerSocket mmIpServerSocket;
    private LocalSocket mmIpSocket;
    private InputStream mmIpInStream;
    private OutputStream mmIpOutStream;
    private final ComDriverThread mComDriverThread;

    private AtomicBoolean mStopping = new AtomicBoolean(false);
    /**
     * False only while accept() is blocking, so cancel() skips interrupt() and relies on the
     * server socket shutdown instead.
     */
    private AtomicBoolean mCanInterrupt = new AtomicBoolean(true);
    private AtomicBoolean mIdle = new AtomicBoolean(false);

    /**
     * Constructor
     *
     * @param comDriverThread the driver thread receiving the data
     */
    public IpThread(ComDriverThread comDriverThread) {
        mComDriverThread = comDriverThread;
        this.mmIpServerSocket = null;
        this.mmIpSocket = null;
        this.mmIpInStream = null;
        this.mmIpOutStream = null;
    }

    public void run() {
        try {
            // Listen for data coming from the server

            PclLog.d(TAG, "IpThread: Started");

            // LocalServerSocket uses the string as a local socket name, giving "127.0.0.1.5184";
            // it is not an IP address and port.
            mmIpServerSocket = new LocalServerSocket("127.0.0.1." + RCVPORT);

            // Notify initialization success
            mComDriverThread.mLatch.countDown();

            // Loops until checkInterruption() reports true, serving one client per pass through
            // accept and then read.
            while (!checkInterruption()) {
                // Read data from the InputStream
                byte[] tmpBuffer = new byte[8192];
                int nBytes;

                // A new client is accepted only when none is connected, so a second client waits
                // until the first one's socket is closed.
                if (mmIpSocket == null && mmIpServerSocket != null) {
                    checkIdle();

                    try {
                        mCanInterrupt.set(false);
                        PclLog.d(TAG, "IpThread: Calling accept...");
                        mmIpSocket = mmIpServerSocket.accept();
                        mCanInterrupt.set(true);

                    } catch (IOException e) {
                        // For an IOException other than SocketException, the thread ends if
                        // checkIdle() is true, otherwise it sleeps one second and retries; an
                        // interrupt during that sleep reaches the outer InterruptedException
                        // handler and ends the thread.
                        PclLog.i(TAG, Log.getStackTraceString(e));
                        // A SocketException ends the thread
                        if (e instanceof SocketException)
                            return;

                        if (checkIdle())
                            return;

                        Thread.sleep(1000);
                    }

                    synchronized (mIpSocketLock) {
                        // A peer whose uid differs is closed at once; closeLocalSocket() nulls
                        // mmIpSocket, so the else branch below logs it as a failed accept.
                        if (mmIpSocket != null && !isPeerAllowed(mmIpSocket)) {
                            PclLog.w(TAG, "IpThread: peer rejected");
                            closeLocalSocket();
                        }
                        if (mmIpSocket != null) {
                            PclLog.d(TAG, "IpThread: Connection accepted");
                            try {
                                mmIpInStream = mmIpSocket.getInputStream();
                                mmIpOutStream = mmIpSocket.getOutputStream();
                            } catch (IOException e) {
                                PclLog.w(TAG, Log.getStackTraceString(e));
                            }
                        } else {
                            PclLog.d(TAG, "IpThread: accept failed");
                        }
                    }
                }
                // read() blocks until data arrives, the client closes, or the socket is shut down
                // by cancel().
                if (mmIpInStream != null && !checkInterruption()) {
                    // Read from the Server
                    try {
                        if (((nBytes = mmIpInStream.read(tmpBuffer)) != -1) && !checkInterruption()) {
                            // Only the bytes actually read are kept: a 300-byte read yields a
                            // 300-byte array, and no chunk exceeds 8192 bytes.
                            byte[] buffer = Arrays.copyOf(tmpBuffer, nBytes);
                            mComDriverThread.IpRxQueue.put(buffer); // Queue the transmitter thread
                        } else {
                            // End of stream
                            PclLog.d(TAG, "IpThread: End of stream");
                            // closeIpStreams() also closes the client socket, so the next pass
                            // goes back to accept().
                            closeIpStreams();
                            // dispatchMessage() runs the handler at once on this thread rather
                            // than queuing the message on the handler's looper.
                            Message message = mComDriverThread.mUpdateHandler.obtainMessage(4920);
                            mComDriverThread.mUpdateHandler.dispatchMessage(message);
                        }
                    } catch (IOException e) {
                        PclLog.d(TAG, Log.getStackTraceString(e));
                        closeIpStreams();
                        Message message = mComDriverThread.mUpdateHandler.obtainMessage(4920);
                        mComDriverThread.mUpdateHandler.dispatchMessage(message);
                    }
                }
            }
        } catch (InterruptedException e) {
            PclLog.i(TAG, Log.getStackTraceString(e));

        } catch (IOException e) {
            PclLog.w(TAG, "IpThread: new ServerSocket failed");
            // The latch is counted down on this failure as well, so code waiting on it for startup
            // is released either way.
            mComDriverThread.mLatch.countDown();

        } finally {
            // Runs on every exit path, so the driver always receives 4920 when the thread ends,
            // even with no client connected.
            closeIpStreams();

            Message message = mComDriverThread.mUpdateHandler.obtainMessage(4920);
            mComDriverThread.mUpdateHandler.dispatchMessage(message);

            closeLocalSocket();
            closeServerSocket();

            PclLog.d(TAG, "IpThread: Ended");
        }
    }

    /**
     * Write to the connected OutStream.
     *
     * @param buffer The bytes to write
     */
    public void write(byte[] buffer) throws InterruptedException {
        // Holding the output-stream lock keeps closeIpStreams() from nulling the stream mid-write;
        // with no client the buffer is dropped silently, and write errors are only logged.
        synchronized (mIpOutStreamLock) {
            if (mmIpOutStream == null)
                return;
            if (checkInterruption())
                return;
            try {
                mmIpOutStream.write(buffer);
                mmIpOutStream.flush();
            } catch (IOException e) {
                PclLog.d(TAG, "IpThread: write IOException");
            }
        }
    }

    /**
     * @see ComThread
     */
    void cancel() {
        // The client socket is closed before the server socket, whose descriptor shutdown is what
        // wakes a blocked accept().
        super.cancel();
        closeLocalSocket();
        closeServerSocket();
        if (mCanInterrupt.get())
            interrupt();
    }

    /**
     * Closes input then output, each under its own lock, then the client socket; each field is
     * nulled even if close() throws.
     */
    private void closeIpStreams() {
        PclLog.d(TAG, "IpThread: closeIpStreams");
        synchronized (mIpInStreamLock) {
            if (mmIpInStream != null) {
                try {
                    mmIpInStream.close();
                } catch (IOException e) {
                    PclLog.w(TAG, Log.getStackTraceString(e));
                }
                mmIpInStream = null;
            }
        }
        synchronized (mIpOutStreamLock) {
            if (mmIpOutStream != null) {
                try {
                    mmIpOutStream.close();
                } catch (IOException e) {
                    PclLog.w(TAG, Log.getStackTraceString(e));
                }
                mmIpOutStream = null;
            }

        }
        closeLocalSocket();
    }

    /**
     * Output is shut down, then input, then the socket is closed; an IOException skips the
     * remaining steps, but the field is still set to null.
     */
    private void closeLocalSocket() {
        synchronized (mIpSocketLock) {
            if (mmIpSocket != null) {
                try {
                    PclLog.d(TAG, "IpThread: shutdownOutput");
                    mmIpSocket.shutdownOutput();
                    PclLog.d(TAG, "IpThread: shutdownInput");
                    mmIpSocket.shutdownInput();
                    PclLog.d(TAG, "IpThread: close socket");
                    mmIpSocket.close();
                } catch (IOException e) {
                    PclLog.w(TAG, Log.getStackTraceString(e));
                }

                mmIpSocket = null;
            }
        }
    }

    /**
     * Accepts only a peer running under this process's uid; if the credentials can't be read, the
     * peer is rejected.
     */
    private static boolean isPeerAllowed(LocalSocket socket) {
        try {
            return socket.getPeerCredentials().getUid() == Process.myUid();
        } catch (IOException e) {
            PclLog.w(TAG, Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * The descriptor is shut down before close(); the field keeps its reference afterwards.
     */
    private void closeServerSocket() {
        synchronized (mIpServerSocketLock) {
            if (mmIpServerSocket != null) {
                try {
                    PclLog.d(TAG, "IpThread: close server socket");
                    shutdownServerSocket();
                    mmIpServerSocket.close();
                } catch (IOException e) {
                    PclLog.w(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Os.shutdown with SHUT_RDWR needs API 21; any exception is printed and ignored so closing the
     * server socket still goes ahead.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void shutdownServerSocket() {
        // Shut down the descriptor so that a blocked accept() returns
        try {
            PclLog.d(TAG, "IpThread: shutdownServerSocket");
            Os.shutdown(mmIpServerSocket.getFileDescriptor(), OsConstants.SHUT_RDWR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
