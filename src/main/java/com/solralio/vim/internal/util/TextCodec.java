package com.solralio.vim.internal.util;


public class TextCodec {

    public static byte[] decode(String value, int flags) {
        return value == null ? null : java.util.Base64.getMimeDecoder().decode(value);
    }

    public static String encode(byte[] bytes, int flags) {
        return bytes == null ? null : java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
