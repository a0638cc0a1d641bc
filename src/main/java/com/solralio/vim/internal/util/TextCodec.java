package com.solralio.vim.internal.util;


public class TextCodec {

    public static byte[] decode(String a0, int a1) {
        return a0 == null ? null : java.util.Base64.getMimeDecoder().decode(a0);
    }

    public static String encode(byte[] a0, int a1) {
        return a0 == null ? null : java.util.Base64.getEncoder().encodeToString(a0);
    }
}
