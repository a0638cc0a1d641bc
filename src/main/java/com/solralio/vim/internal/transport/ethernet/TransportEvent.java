/*
 * Queued event with final fields: a TransportEventType code plus the bytes as given, not copied;
 * data is null for DISCONNECT and END_OF_STREAM.
 */
package com.solralio.vim.internal.transport.ethernet;

public final class TransportEvent {
    private final int type;
    private final byte[] data;

    public TransportEvent(final int type, final byte[] data) {
        this.type = type;
        this.data = data;
    }

    public final int getType() {
        return type;
    }

    public final byte[] getData() {
        return data;
    }
}
