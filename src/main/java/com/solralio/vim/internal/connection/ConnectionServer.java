/*
 * Runs a background thread that opens a server socket on the configured port. The thread wraps
 * each incoming connection as a TipSocketConnection and hands it, with the connection listener, to
 * a newly started TerminalIdentificationHandler. start replaces any running listener thread, and
 * stop closes that thread's server socket, which ends its accept loop. Socket creation and closing
 * both lock the thread object and share a closed flag, so a stop that arrives before the socket
 * exists still closes the socket once it is created. If the socket cannot be opened, the listener
 * is told the port and the thread exits.
 */
package com.solralio.vim.internal.connection;

import com.solralio.vim.internal.terminal_identification.TerminalIdentificationHandler;
import com.solralio.vim.internal.terminal_identification.socket.TipSocketConnection;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionServer {

    private static final Logger log = LoggerFactory.getLogger(ConnectionServer.class);

    private final int port;
    private final ConnectionListener listener;
    /**
     * The current listener thread, or null when stopped; start replaces it and stop clears it.
     */
    private ListenerThread listenerThread;

    public ConnectionServer(int port, ConnectionListener listener) {
        this.port = port;
        this.listener = listener;
    }

    public final void start() {
        log.info("Starting connection server..");
        // Closes any earlier thread first, so a second start does not leave that thread holding
        // the port.
        stopListenerThread();
        listenerThread = new ListenerThread(listener);
        listenerThread.start();
    }

    public final void stop() {
        log.info("Stopping connection server..");
        stopListenerThread();
    }

    private void stopListenerThread() {
        if (listenerThread != null) {
            listenerThread.close();
            listenerThread = null;
        }
    }

    class ListenerThread extends Thread {

        private ConnectionServer owner;
        private volatile ServerSocket serverSocket;
        /**
         * Set by close and read only under the same lock, so run can close a socket created after
         * close was already called.
         */
        private boolean closed;
        private final ConnectionListener listener;

        public ListenerThread(ConnectionListener listener) {
            super();
            this.owner = ConnectionServer.this;
            this.listener = listener;
        }

        @Override
        public void run() {
            log.info("Start {}", ListenerThread.class.getSimpleName());
            log.info("Listening for terminal connections on port {} ..", owner.port);
            try {
                ServerSocket socket = new ServerSocket(owner.port);
                // Publishing the socket and checking closed under close's lock means a stop racing
                // with socket creation cannot leave an open socket behind.
                synchronized (this) {
                    serverSocket = socket;
                    if (closed) {
                        close();
                    }
                }
            } catch (IOException ioException) {
                log.error("Error creating ServerSocket: ", ioException);
                owner.listener.onUnableToListenToConnection(owner.port);
            }
            // Also runs after a creation failure; in that case acceptConnections returns at once
            // because serverSocket is still null.
            acceptConnections();
            log.info("Exit {}", ListenerThread.class.getSimpleName());
        }

        /**
         * Accepts terminal connections until the server socket is closed.
         */
        private void acceptConnections() {
            if (serverSocket == null) {
                return;
            }
            try {
                while (true) {
                    // The field is re-read on each pass because close sets it to null. Closing the
                    // socket also makes a blocked accept throw, which lands in the catch below and
                    // ends the loop.
                    ServerSocket currentSocket = serverSocket;
                    if (currentSocket == null) {
                        break;
                    }
                    Socket incomingConnection = currentSocket.accept();
                    TipSocketConnection tipSocketConnection = new TipSocketConnection(incomingConnection);
                    // Each connection gets its own handler, which is started before the loop goes
                    // back to accept the next connection.
                    new TerminalIdentificationHandler(tipSocketConnection, listener).start();
                }
            } catch (IOException ioException) {
                log.error("IOException waiting for connect: ", ioException);
            }
            log.debug("ServerSocket has been closed.");
        }

        /**
         * Takes care of proper closing.
         */
        public final synchronized void close() {
            // Set even when no socket exists yet, so run closes the socket as soon as it has
            // created it.
            closed = true;
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException ioException) {
                    log.error("Error closing server socket: ", ioException);
                }
                serverSocket = null;
            }
        }
    }
}
