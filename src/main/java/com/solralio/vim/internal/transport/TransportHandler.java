package com.solralio.vim.internal.transport;

/**
 * TransportHandler takes care of sending and receiving messages over a
 * communication layer. The outbound messages
 * are handed over to the respective write queues and inbound messages
 * are decoded and passed to the TransportConnectionListener.
 */
public interface TransportHandler {

    void setListener(TransportConnectionListener tcl);


    void send(IncomingMessage im);

    /**
     * Hands over an active connection that was created elsewhere
     * to this handler
     */
    void adoptConnection(TransportHandler oldHandler);

    /**
     * In the ethernet handlers this drops the listener and the connection, so a released handler
     * is not used again.
     */
    void release();

    /**
     * Starts sending and receiving loops, reader, writer, separate threads
     */
    boolean connect();

    /**
     * Stops sending and receiving loops
     */
    void disconnect();

    /**
     * Keep-alive hooks. The ethernet base handler leaves them empty, and the EPAS handler
     * schedules keep-alive frames.
     */
    void startKeepAlive();

    void stopKeepAlive();

    /**
     * returns the connection settings for this connection
     */
    ConnectionSettings getConnectionSettings();

}
