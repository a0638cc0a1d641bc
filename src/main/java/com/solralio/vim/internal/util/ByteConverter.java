package com.solralio.vim.internal.util;


public class ByteConverter {

    public String bytesToString(byte[] a0) {
        return null;
    }
}
