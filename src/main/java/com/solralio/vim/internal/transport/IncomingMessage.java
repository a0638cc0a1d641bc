package com.solralio.vim.internal.transport;


public class IncomingMessage {

    public byte[] getBytes() {
        return null;
    }

    public byte[] getContent() {
        return null;
    }

    public Void setBytes(byte[] a0) {
        return null;
    }

    public Void setContent(byte[] a0) {
        return null;
    }
}
