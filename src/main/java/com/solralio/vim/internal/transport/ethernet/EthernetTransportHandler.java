/*
 * Base TransportHandler over a SocketConnection: it acts as the socket's listener, wraps each
 * received chunk in an IncomingMessage for the TransportConnectionListener, and forwards closes
 * and write failures as listener calls. Built from an accepted Socket it is terminal initiated,
 * and send drops messages while disconnected; built from an address it is ECR initiated, and send
 * connects on demand, reporting onConnectFailed if that fails. onConnected, startKeepAlive,
 * stopKeepAlive and onBytesReceived are the hooks subclasses such as the EPAS handler override.
 * release clears the listener and the connection, so methods that use the connection must not be
 * called afterwards.
 */
package com.solralio.vim.internal.transport.ethernet;

import com.solralio.vim.api.terminal_information.terminal_connection.ConnectionInitiationType;
import com.solralio.vim.internal.terminal_identification.protocol.ConnectedTerminalCounter;
import com.solralio.vim.internal.transport.ConnectionSettings;
import com.solralio.vim.internal.transport.IncomingMessage;
import com.solralio.vim.internal.transport.TransportConnectionListener;
import com.solralio.vim.internal.transport.TransportConstants;
import com.solralio.vim.internal.transport.TransportHandler;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The EthernetTransportHandler acts as basic TransportHandler for an ethernet based connection
 * protocol. <p> To support a specific protocol a sub class should be implemented, which would then handle the
 * extraction and generation of specific protocol headers.
 */
public class EthernetTransportHandler implements SocketListener, TransportHandler {

    private static final Logger logger = LoggerFactory.getLogger(EthernetTransportHandler.class);
    private TransportConnectionListener listener;
    protected SocketConnection connection;
    /**
     * Checked in send to decide whether a missing connection may be reopened.
     */
    private ConnectionInitiationType initiationType = ConnectionInitiationType.TerminalInitiated;

    /**
     * Constructor for Terminal initiated TCP connection
     */
    public EthernetTransportHandler() {
    }

    /**
     * Constructor for Terminal initiated TCP connection
     *
     * @param connection connection
     */
    public EthernetTransportHandler(final Socket connection) {
        // The accepted socket is already connected, so connect only starts the reader and
        // event-loop threads.
        this.connection = new SocketConnection(connection, this);
    }


    /**
     * Constructor for ECR initiated TCP connection
     *
     * @param address address of terminal
     */
    public EthernetTransportHandler(final InetSocketAddress address) {
        // No socket exists yet; it is opened by connect, either directly or from send.
        initiationType = ConnectionInitiationType.EcrInitiated;
        connection = new SocketConnection(address, this);
    }

    @Override
    public void release() {
        listener = null;
        connection = null;
    }

    @Override
    public final boolean connect() {
        // onConnected runs only when open reports success.
        boolean connected = connection.open();
        if (connected) {
            onConnected();
        }
        return connected;
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public final void setListener(final TransportConnectionListener listener) {
        this.listener = listener;
    }


    @Override
    public void send(IncomingMessage im) {
        if ((im == null) || (im.getBytes() == null)) {
            logger.error("Ignoring send without data");
        } else if (!connection.isConnected()) {
            // Only an ECR-initiated handler reconnects; a terminal-initiated one returns without
            // sending and without notifying the listener.
            if (initiationType == ConnectionInitiationType.EcrInitiated) {
                if (!connect()) {
                    logger.error("Connect failed!");

                    // Reading the field once means the null check and the call use the same
                    // reference, even if release clears the field in between.
                    TransportConnectionListener transportConnectionListener = listener;
                    if (transportConnectionListener == null) {
                        logger.error("transportConnectionListener missing!");
                    } else {
                        transportConnectionListener.onConnectFailed();
                    }
                    return;
                } else {
                    ConnectedTerminalCounter.terminalConnected();
                }
            } else {
                return;
            }
        }

        // Only queued; the event-loop thread does the write later, and failures come back through
        // onSendFailed.
        connection.send(im.getBytes());
    }

    /**
     * Hands over an active connection that was created elsewhere to this handler
     */
    @Override
    public final void adoptConnection(final TransportHandler handler) {

        // Only another EthernetTransportHandler's socket can be taken over. This handler's own
        // connection is detached before being disconnected so that its close events do not reach
        // this handler, and the adopted connection is then pointed at this handler. The old
        // handler's release afterwards only clears its own fields (for the EPAS handler, also its
        // timers), leaving the adopted connection running.
        if (handler instanceof EthernetTransportHandler) {
            if (connection != null) {
                connection.setListener((SocketListener) null);
                connection.disconnect();
            }
            connection = ((EthernetTransportHandler) handler).connection;
            connection.setListener(this);
        }
        handler.release();
        onConnected();
    }

    public void startKeepAlive() {
    }

    public void stopKeepAlive() {
    }

    @Override
    public final ConnectionSettings getConnectionSettings() {

        // The type is always TYPE_DEFAULT; the address is either the configured one or the
        // accepted socket's remote address.
        final ConnectionSettings.ConnectionSettingsBuilder builder =
            new ConnectionSettings.ConnectionSettingsBuilder().setType(TransportConstants.TYPE_DEFAULT)
                .setAddress(connection.getAddress());

        return builder.build();
    }

    /**
     * Called on the event-loop thread; without a listener the chunk is dropped.
     */
    public void onBytesReceived(final byte[] data) {
        if (listener == null) {
            return;
        }
        IncomingMessage message = toMessage(data);
        listener.onMessage(message);
    }

    public void onConnected() {
    }

    public void onConnectionClosed() {
        logger.info("VimEthernetTransportHandler connectionClosed");
        if (listener == null) {
            return;
        }

        listener.onConnectionClosed();

    }

    @Override
    public final void onSendFailed(final byte[] data, final String reason) {
        if (listener == null) {
            return;
        }
        final IncomingMessage message = toMessage(data);
        listener.onError(reason);

    }

    /**
     * Reads the connection's address, so it must not run after release has cleared the connection;
     * the guards in its callers on the listener, which release also clears, keep it from doing so.
     */
    private IncomingMessage toMessage(final byte data[]) {
        final IncomingMessage message = new IncomingMessage(data);
        InetSocketAddress remoteAddress = connection.getAddress();
        String remote = remoteAddress.toString();
        int remotePort = TransportConstants.TYPE_DEFAULT;
        return message;
    }

}
