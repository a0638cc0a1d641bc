/*
 * Callbacks made by SocketConnection's event-loop thread for data, write failures and closes.
 */
package com.solralio.vim.internal.transport.ethernet;

public interface SocketListener {
    void onBytesReceived(byte[] data);

    void onSendFailed(byte[] data, String reason);

    void onConnectionClosed();
}
