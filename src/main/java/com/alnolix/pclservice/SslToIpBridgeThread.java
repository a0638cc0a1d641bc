/*
 * Relays bytes from a local TCP port to the peer SSL server thread's output stream on a background
 * thread. run first connects to the local host at m_port, retrying every second while the peer
 * reports its socket running, then copies each chunk it reads into the peer's m_os. The peer's
 * running flag and output stream are shared state, and on exit so are its input stream and SSL
 * socket. The peer must have its output stream set before data arrives, or the relay stops. Any
 * stream end or read error stops the relay and closes both sides.
 */
package com.alnolix.pclservice;

import android.util.Log;

import com.alnolix.pclutilities.PclLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Bridging between SSL and IP
 */
class SslToIpBridgeThread extends Thread {
    private static final String TAG = "PCLSERVICELIB_2.18.00";

    /**
     * Port on the local host that the thread connects to; the SSL side's port is read from the
     * peer only for logging.
     */
    private int m_port;
    public DataInputStream m_is;
    public DataOutputStream m_os;
    public SslServerThread m_sslServerThread;

    public SslToIpBridgeThread(int port, SslServerThread sslServerThread) {
        m_port = port;
        m_sslServerThread = sslServerThread;
    }

    @Override
    public void run() {
        PclLog.d(TAG, getClass().getName() + String.format("(%d<->%d) START THREAD", m_sslServerThread.m_sslPort, m_port));
        Socket clientSocket = null;

        try {
            // Retry the local connection until it succeeds or the SSL side stops running
            while (m_sslServerThread.getSocketRunning()) {
                try {
                    // The connection target is always the local host, never a remote address.
                    clientSocket = new Socket(InetAddress.getLocalHost(), m_port);
                    PclLog.d(TAG, getClass().getName() + String.format("(%d<->%d) CONNECTED", m_sslServerThread.m_sslPort, m_port));
                    break;
                } catch (IOException ex) {
                    PclLog.e(TAG, getClass().getName() + String.format("(%d<->%d) IOException: ", m_sslServerThread.m_sslPort, m_port) + Log.getStackTraceString(ex));
                    try {
                        // Waits one second between attempts; an interrupt only cuts the wait
                        // short, and the loop keeps retrying while the peer runs.
                        Thread.sleep(1000);
                    } catch (InterruptedException ex2) {
                    }
                }
            }

            //
            // BRIDGE SSL <=> IP
            //
            m_is = new DataInputStream(clientSocket.getInputStream());
            m_os = new DataOutputStream(clientSocket.getOutputStream());
            PclLog.d(TAG, getClass().getName() + String.format("(%d<->%d) START BRIDGE", m_sslServerThread.m_sslPort, m_port));

            while (m_sslServerThread.getSocketRunning()) {
                byte[] buf = new byte[1024];
                int len;

                // Blocks until at least one byte arrives; with a 1024-byte buffer the result is 1
                // to 1024, or -1 at end of stream.
                len = m_is.read(buf);
                // The peer's stream is re-read on each pass, so a stream set or cleared by the
                // peer takes effect on the next chunk.
                DataOutputStream sslOs = m_sslServerThread.m_os;
                // Example: the local server closes its end, read returns -1, the else branch logs
                // len=-1 and throws, and that ends the relay through the catch and finally blocks.
                if (sslOs != null && len > 0) {
                    sslOs.write(buf, 0, len);
                } else {
                    if (sslOs == null) {
                        PclLog.d(TAG, getClass().getName() + String.format("(%d<->%d) BRIDGE EXCEPTION os == null", m_sslServerThread.m_sslPort, m_port));
                    } else {
                        PclLog.d(TAG, getClass().getName() + String.format("(%d<->%d) BRIDGE EXCEPTION len=%d", m_sslServerThread.m_sslPort, m_port, len));
                    }
                    throw new IOException();
                }
            }

            PclLog.d(TAG, getClass().getName() + String.format("(%d<->%d) STOP BRIDGE", m_sslServerThread.m_sslPort, m_port));
        } catch (IOException ex) {
            PclLog.e(TAG, getClass().getName() + String.format("(%d<->%d) IOException: ", m_sslServerThread.m_sslPort, m_port) + Log.getStackTraceString(ex));
        } catch (NullPointerException ex) {
            PclLog.e(TAG, getClass().getName() + String.format("(%d<->%d) IOException: ", m_sslServerThread.m_sslPort, m_port) + Log.getStackTraceString(ex));
        } finally {
            try {
                if (m_is != null) {
                    m_is.close();
                }
            } catch (IOException ex) {
                PclLog.e(TAG, getClass().getName() + String.format("(%d<->%d) IOException: ", m_sslServerThread.m_sslPort, m_port) + Log.getStackTraceString(ex));
            }
            try {
                if (m_os != null) {
                    m_os.close();
                }
            } catch (IOException ex) {
                PclLog.e(TAG, getClass().getName() + String.format("(%d<->%d) Exception: ", m_sslServerThread.m_sslPort, m_port) + Log.getStackTraceString(ex));
            }
            // Closing the peer's input stream and SSL socket means the end of this relay also
            // tears down the SSL connection.
            try {
                if (m_sslServerThread.m_is != null) {
                    m_sslServerThread.m_is.close();
                }
                if (m_sslServerThread.m_sslSocket != null) {
                    m_sslServerThread.m_sslSocket.close();
                }
            } catch (Exception ex) {
                PclLog.e(TAG, getClass().getName() + String.format("(%d<->%d) Exception: ", m_sslServerThread.m_sslPort, m_port) + Log.getStackTraceString(ex));
            }
            try {
                if (clientSocket != null) {
                    clientSocket.close();
                }
                PclLog.d(TAG, getClass().getName() + String.format("(%d<->%d) Socket closed", m_sslServerThread.m_sslPort, m_port));
            } catch (IOException ex) {
                PclLog.e(TAG, getClass().getName() + String.format("(%d<->%d) Exception:", m_sslServerThread.m_sslPort, m_port) + Log.getStackTraceString(ex));
            }
        }
        PclLog.d(TAG, getClass().getName() + String.format("(%d<->%d) STOP THREAD", m_sslServerThread.m_sslPort, m_port));
    }
}
