package com.solralio.vim.internal.util;


public class TextCodec {

    public byte[] decode(String a0, int a1) {
        return null;
    }

    public byte[] encode(Void a0, int a1) {
        return null;
    }
}
