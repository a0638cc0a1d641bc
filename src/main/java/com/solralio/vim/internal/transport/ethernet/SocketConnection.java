/*
 * Owns one TCP socket and two threads: a SocketReader that blocks on input and posts RECEIVED or
 * END_OF_STREAM events, and an EventLoop that takes events from a single queue and performs every
 * write, close and listener call. Because of this, listener callbacks all run on one thread, while
 * send and disconnect only enqueue. The socket is either passed in when accepted or opened by
 * connectTo during open. On END_OF_STREAM the loop clears both thread fields and exits, so a later
 * open starts fresh threads.
 */
package com.solralio.vim.internal.transport.ethernet;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages TCP/IP client & server connection.
 */
public class SocketConnection {

    private static final Logger logger = LoggerFactory.getLogger(SocketConnection.class);
    /**
     * Unbounded queue shared by callers, the reader and the loop, so put never waits for capacity.
     */
    private final BlockingQueue<TransportEvent> eventQueue = new LinkedBlockingQueue<>();
    /**
     * Final, so every reconnect goes to the same remote address.
     */
    private final InetSocketAddress address;
    private SocketReader socketReader;
    private EventLoop eventLoop;
    /**
     * Set to null by closeSocket on the event-loop thread while other threads read it.
     */
    private Socket socket;
    private SocketListener listener;

    SocketConnection(final InetSocketAddress address, final SocketListener listener) {
        this.address = address;
        this.listener = listener;
    }

    SocketConnection(final Socket socket, final SocketListener listener) {
        this.socket = socket;
        this.listener = listener;
        this.address = (InetSocketAddress) (socket.getRemoteSocketAddress());
    }

    public final void setListener(final SocketListener listener) {
        this.listener = listener;
    }

    final boolean open() {
        // Waits for the old loop to finish first; if it were still handling END_OF_STREAM, it
        // could close the newly opened socket and clear the fields of the new threads.
        if (!isConnected()) {
            awaitEventLoopExit();
        }
        // An already connected socket, such as an accepted one, skips connectTo.
        if (isConnected() || connectTo(address) != false) {
            if (socket != null) {
                if (eventLoop == null) {
                    // DISCONNECT events queued before this reconnect are dropped so that the new
                    // loop does not close the new socket at once.
                    eventQueue.removeIf(event -> event.getType() == TransportEventType.DISCONNECT);
                    eventLoop = new EventLoop();
                    eventLoop.start();
                }
                if (socketReader == null) {
                    socketReader = new SocketReader();
                    socketReader.start();
                }
            }

            return true;
        }

        return false;
    }

    final InetSocketAddress getAddress() {
        return address;
    }

    /**
     * Waits for a previous event loop to handle its END_OF_STREAM and exit.
     */
    private void awaitEventLoopExit() {
        final EventLoop loop = eventLoop;
        // When open is reached from the event loop itself, for example through a listener callback
        // that sends, joining would wait on the current thread forever.
        if (loop == null || loop == Thread.currentThread()) {
            return;
        }
        try {
            loop.join();
        } catch (InterruptedException ex) {
            // Restores the interrupt flag that join cleared.
            Thread.currentThread().interrupt();
            logger.error("Interrupted while waiting for event loop to exit:", ex);
        }
    }

    public final void disconnect() {
        final TransportEvent transportEvent = new TransportEvent(TransportEventType.DISCONNECT, null);
        enqueue(transportEvent);
    }

    final void send(final byte[] data) {
        // Copied so the caller may reuse its array once this returns.
        final TransportEvent transportEvent = new TransportEvent(TransportEventType.SEND, Arrays.copyOf(data, data.length));
        enqueue(transportEvent);
    }

    public final boolean isConnected() {
        // Local copy because the event loop may null the field between the checks.
        final Socket current = socket;
        return (current != null) && current.isConnected() && !current.isClosed();
    }

    private boolean connectTo(final InetSocketAddress address) {
        try {
            // connect is given no timeout, so it blocks for as long as the system's connect
            // attempt lasts.
            socket = new Socket();
            socket.connect(address);
            return true;
        } catch (ConnectException ex) {
            logger.error("Error connecting to " + address + ":", ex);
        } catch (IOException ex) {
            logger.error("Error creating socket " + address + ":", ex);
        }

        return false;
    }

    private void enqueue(final TransportEvent event) {
        if (event == null) {
            return;
        }

        try {
            // An interrupted put is only logged, and the event is lost.
            eventQueue.put(event);
        } catch (InterruptedException ex) {
            logger.error("Failed to put event in queue:", ex);
        }
    }


    class EventLoop extends Thread {

        private SocketConnection owner;
        /**
         * Cleared only on END_OF_STREAM.
         */
        private boolean running = true;

        EventLoop() {
            owner = SocketConnection.this;
        }

        @Override
        public void run() {
            logger.info("Start " + EventLoop.class.getSimpleName());

            processEvents();

            logger.info("Exit " + EventLoop.class.getSimpleName());
        }

        private void processEvents() {
            try {
                TransportEvent event;
                // take blocks until an event arrives and never returns null, so the loop ends only
                // through running or an exception.
                while (running && ((event = owner.eventQueue.take()) != null)) {

                    switch (event.getType()) {
                        case TransportEventType.DISCONNECT:
                            // Closing the socket makes the reader's blocked read fail or return
                            // -1, which yields END_OF_STREAM; that event then notifies the
                            // listener and tears the threads down.
                            closeSocket();
                            break;
                        case TransportEventType.SEND:
                            writeBytes(event.getData(), 1);
                            break;
                        case TransportEventType.RECEIVED:
                            if (owner.listener != null) {
                                owner.listener.onBytesReceived(event.getData());
                            }
                            break;
                        case TransportEventType.END_OF_STREAM:
                            closeSocket();
                            if (owner.listener != null) {
                                owner.listener.onConnectionClosed();
                            }
                            // Clearing both fields lets the next open start new threads.
                            owner.socketReader = null;
                            owner.eventLoop = null;
                            running = false;
                            break;
                    }
                }
            } catch (InterruptedException ex) {
                logger.warn("Event loop interrupted:", ex);
            } catch (Exception ex) {
                logger.error("Exception in event loop:", ex);
                // Logged and rethrown, ending the loop thread.
                throw ex;
            }
        }

        private void closeSocket() {
            if (owner.socket == null) {
                logger.warn("Connection already closed");
                return;
            }

            if (!owner.socket.isClosed()) {
                try {
                    owner.socket.close();
                } catch (IOException ex) {
                    logger.error("Failed to close socket:", ex);
                }
            }

            // A null socket makes isConnected false and makes later writes only log.
            owner.socket = null;
            logger.info("Connection closed");
        }

        /**
         * attempt starts at 1; each failure is reported and retried while attempt is at most 3, so
         * attempts 1 to 4 give at most four onSendFailed calls.
         */
        private void writeBytes(final byte[] bytes, final int attempt) {
            if (owner.socket == null) {
                logger.warn("Connection closed: Failed to write bytes (length:" + bytes.length + ") to socket.");
                return;
            }

            try {
                OutputStream os = owner.socket.getOutputStream();
                os.write(bytes);
                os.flush();
            } catch (IOException ex) {
                logger.error("Failed to write to socket output stream:", ex);
                if (owner.listener != null) {
                    owner.listener.onSendFailed(bytes, "Failed to write bytes (length:" + bytes.length
                            + ") to socket. " + attempt + ". attempt. Message:" + ex.getMessage());
                }
                if (attempt <= 3) {
                    writeBytes(bytes, attempt + 1);
                }
            }
        }
    }

    class SocketReader extends Thread {
        private SocketConnection owner;
        /**
         * Each RECEIVED event holds at most 9000 bytes, so a longer frame arrives in several
         * chunks that the EPAS handler reassembles.
         */
        private final byte[] buffer = new byte[9000];
        private int bytesRead;
        private boolean running = true;

        SocketReader() {
            owner = SocketConnection.this;
        }

        @Override
        public void run() {
            logger.debug("Start " + SocketReader.class.getSimpleName());
            readLoop();
            logger.debug("Exit " + SocketReader.class.getSimpleName());
        }

        private void readLoop() {
            TransportEvent transportEvent;
            while (running) {
                transportEvent = readNext();

                owner.enqueue(transportEvent);

                // The reader stops after enqueuing END_OF_STREAM and leaves the teardown to the
                // event loop.
                if (transportEvent.getType() == TransportEventType.END_OF_STREAM) {
                    running = false;
                }
            }
        }

        private TransportEvent readNext() {
            try {
                // read blocks until data arrives and returns -1 on an orderly close by the peer.
                bytesRead = owner.socket.getInputStream().read(buffer);
                if (bytesRead == -1) {
                    logger.debug("End of socket input stream reached.");
                    return endOfStreamEvent();
                }

                return new TransportEvent(TransportEventType.RECEIVED, Arrays.copyOf(buffer, bytesRead));
            } catch (Exception ex) {
                logger.error("Unable to read from socket input stream: ", ex);
                return endOfStreamEvent();
            }
        }

        private static TransportEvent endOfStreamEvent() {
            return new TransportEvent(TransportEventType.END_OF_STREAM, null);
        }
    }
}
