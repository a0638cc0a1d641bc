package com.solralio.vim.internal.transport;

/**
 * One whole message payload as it travels between a transport and its listener.
 */
public final class IncomingMessage {
    private byte[] bytes;

    public IncomingMessage(final byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(final byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getContent() {
        return bytes;
    }

    public void setContent(final byte[] content) {
        this.bytes = content;
    }
}
