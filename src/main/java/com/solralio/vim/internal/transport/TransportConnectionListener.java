package com.solralio.vim.internal.transport;

/**
 * Callbacks from a transport handler. onError gets only a text reason and never the bytes that
 * failed.
 */
public interface TransportConnectionListener {
    public void onMessage(IncomingMessage msg);
    public void onError(String msg);

    /**
     * Called when a connection attempt of the ECR fails.
     */
    void onConnectFailed();

    /**
     * This is called when the underlying connection with the PT/Terminal goes down.
     */
    public void onConnectionClosed();
}
