// Stand-in for kobjects' org.kobjects.base64.Base64 (shipped with ksoap2, served by no registry
// here): standard Base64 text of bytes and back.
package org.kobjects.base64;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
