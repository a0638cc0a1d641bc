package com.solralio.vim.internal.transport.ethernet;

/**
 * Types of the events queued for a socket connection's worker thread.
 */
public final class TransportEventType {
    public static final int SEND = 1;
    public static final int RECEIVED = 2;
    public static final int DISCONNECT = 3;
    public static final int END_OF_STREAM = 4;

    private TransportEventType() {
    }
}
