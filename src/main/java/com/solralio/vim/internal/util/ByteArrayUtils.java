package com.solralio.vim.internal.util;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;

/**
 * Utilities for dealing with byte arrays (and strings).
 */
public final class ByteArrayUtils {
    /**
     * Shared by all calls. Charset objects are immutable; only the encoders made from them hold
     * state.
     */
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private static final Charset ASCII_CHARSET = Charset.forName("US-ASCII");

    /**
     * Concatenates 2 byte arrays and returns a new array containing all bytes of the first input array
     * followed by all bytes of the second input array. Should one of the input arrays be null then it will appear
     * as an empty array (for concatenation purposes); at most one of them may be null.
     *
     * @param b1 an input byte array to concatenate, may be {@code null} if b2 is not
     * @param b2 an input byte array to concatenate, may be {@code null} if b1 is not
     *
     * @return a byte array containing copies of bytes from b1 then b2
     */
    public static byte[] concat(byte[] b1, byte[] b2) {
        // If both inputs are null, b2.length throws NullPointerException.
        if (b1 == null) {
            // A copy is returned even here, so the result never shares storage with an input
            // array.
            return Arrays.copyOf(b2, b2.length);
        }
        if (b2 == null) {
            return Arrays.copyOf(b1, b1.length);
        }

        // Example: lengths 3 and 2 give a 5-byte array, with b2 starting at index 3.
        byte[] result = new byte[b1.length + b2.length];
        System.arraycopy(b1, 0, result, 0, b1.length);
        System.arraycopy(b2, 0, result, b1.length, b2.length);
        return result;
    }

    /**
     * Escape a string value, printable characters are displayed as-is, non-printable characters are on the format
     * {@code <xx>} where {@code xx} is a hexadecimal value.
     *
     * @param s the string to escape
     *
     * @return an escaped string
     */
    public static String escapeString(String s) {
        if (s == null) {
            return null;
        }

        // Use a string builder to avoid creating (lots of) intermediate string-objects.
        StringBuilder builder = new StringBuilder(s.length() + 10);
        for (char c : s.toCharArray()) {
            // ASCII 32 - 126 is considered printable
            if (c >= 32 && c <= 126) {
                builder.append(c);
            } else {
                // Only the low 8 bits of the char are printed, e.g. '\n' becomes <0A> and U+0141
                // becomes <41>.
                builder.append(String.format("<%02X>", (byte) c));
            }
        }
        return builder.toString();
    }

    /**
     * Escape a byte array, printable characters are displayed as-is, non-printable characters are on the format
     * {@code <xx>} where {@code xx} is a hexadecimal value.
     *
     * @param buf The bytes to escape
     *
     * @return a buffer containing "escaped" data
     */
    public static String escapeBytes(byte[] buf) {
        if (buf == null) {
            return null;
        }

        // Use a string builder to avoid creating (lots of) intermediate string-objects.
        StringBuilder builder = new StringBuilder(buf.length + 20);
        // Java bytes are signed, so 0x80-0xFF arrive as negative values and are always escaped.
        for (byte b : buf) {
            // ASCII 32 - 126 is considered printable
            if (b >= 32 && b <= 126) {
                builder.append((char) b);
            } else {
                // %02X prints a negative byte unsigned, e.g. (byte) 0xFF becomes <FF>.
                builder.append(String.format("<%02X>", b));
            }
        }
        return builder.toString();
    }

    /**
     * Convert a byte buffer containing UTF-8-encoded data to a string value.
     *
     * @param buf the bytes to examine
     *
     * @return a string value
     */
    public static String toUtf8String(byte[] buf) {
        if (buf == null) {
            return null;
        }

        // Malformed UTF-8 sequences are replaced with U+FFFD instead of causing an error.
        return new String(buf, UTF8_CHARSET);
    }

    /**
     * Convert a string value to a byte buffer containing UTF-8-encoded data.
     *
     * @param value the string value
     *
     * @return an array of UTF-8-encoded bytes
     */
    public static byte[] toUtf8Bytes(String value) {
        if (value == null) {
            return null;
        }

        return value.getBytes(UTF8_CHARSET);
    }

    /**
     * Checks whether UTF-8 can be used to encode a particular string value.
     * <p>
     * As UTF-8 can encode all valid Unicode code points this should always return {@code true} unless the
     * string value contains unpaired surrogates.
     * </p>
     *
     * @param value the string value
     *
     * @return {@code true} if it is possible to encode the string using UTF-8
     */
    public static boolean canEncodeUtf8(String value) {
        if (value == null) {
            return false;
        }
        // A new encoder is made on each call because one CharsetEncoder must not be used by
        // several threads at once.
        CharsetEncoder encoder = UTF8_CHARSET.newEncoder();
        return encoder.canEncode(value);
    }

    /**
     * Checks whether US-ASCII can be used to encode a particular string value.
     *
     * @param value the string value
     *
     * @return {@code true} if it is possible to encode the string using US-ASCII
     */
    public static boolean canEncodeAscii(String value) {
        if (value == null) {
            return false;
        }
        CharsetEncoder encoder = ASCII_CHARSET.newEncoder();
        return encoder.canEncode(value);
    }

    /**
     * Checks whether a string only contains decimal-digits (0-9).
     *
     * @param value the string value
     *
     * @return {@code true} if the string value only contains decimal-digits.
     */
    public static boolean isDigits(String value) {
        if (value == null) {
            return false;
        }
        // Character.isDigit also accepts decimal digits from non-Latin scripts. An empty string
        // has no non-digit, so it returns true.
        for (char c : value.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether a byte array is empty (or null).
     *
     * @param bytes the byte array
     *
     * @return {@code true} the input array is either null or empty
     */
    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }
}
