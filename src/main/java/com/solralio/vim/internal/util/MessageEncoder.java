package com.solralio.vim.internal.util;


public class MessageEncoder {

    public byte[] encode(String a0, int a1) {
        return null;
    }
}
