/*
 * Converts a hex command string into bytes. ParseHexString scans left to right, offering each
 * position first to GetRangeSubstring, which expands a braced range, then to a pair of uppercase
 * hex digits, and finally to the character itself.
 */
package com.belvinia.rs232lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Utility {
    private static final String alphanumericChars = "0123456789ABCDEF";

    private Utility() {
    }

    /**
     * Parses string representation of byte array to the actual byte array.
     * e.g.: "12AB{2030}FE" will be parsed to 0x12, 0xAB, the 17 values 0x20..0x30 and 0xFE.
     *
     * @param command Command to parse.
     * @return List of bytes parsed from string command.
     */
    public static byte[] ParseHexString(String command) {
        int i = 0;
        ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();

        while (i < command.length()) {
            RangeParameter params = new RangeParameter();
            params.source = command;
            params.position = i;
            if (GetRangeSubstring(params)) {
                // is range
                try {
                    // write(byte[]) is inherited from OutputStream and declares IOException, which
                    // forces the catch.
                    byteArrayStream.write(params.result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                i = params.position;
            } else {
                // not range
                if (i + 1 < command.length() && isAlphaNumeric(command.charAt(i)) && isAlphaNumeric(command.charAt(i + 1))) {
                    // hex value
                    String hexValue = command.substring(i, i + 2);
                    // Two uppercase hex digits become one byte, so "7F" gives 0x7F; lowercase
                    // digits fail isAlphaNumeric and fall through to the literal branch.
                    byteArrayStream.write((char) Integer.parseInt(hexValue, 16));
                    i += 2;
                } else {
                    // ascii value
                    byteArrayStream.write(command.charAt(i));
                    // Any other character is written as its low byte, so "1G" gives 0x31 then
                    // 0x47, and a "{" that starts no valid range is kept as 0x7B.
                    i++;
                }
            }
        }
        return byteArrayStream.toByteArray();
    }

    /**
     * Returns true if specified char is a hex digit char (0-9, A-F).
     */
    public static boolean isAlphaNumeric(char i) {
        // Only uppercase 0-9A-F count; 'a' returns false.
        return alphanumericChars.indexOf(i) != -1;
    }

    private static boolean GetRangeSubstring(RangeParameter params) {
        if (params.position + 1 < params.source.length() && params.source.substring(params.position, params.position + 1).equals("{")) {
            // indexOf returns -1 when no closing brace follows, which is below position and
            // rejects the range.
            int endIndex = params.source.indexOf("}", params.position + 1);
            if (endIndex < params.position) {
                return false;
            }
            String range = params.source.substring(params.position + 1, endIndex);
            // Four digits mean two one-byte bounds and eight mean two two-byte bounds; "{}" and
            // "{123}" are rejected.
            if (range.length() != 8 && range.length() != 4) {
                return false;
            }
            boolean isTwoByteRange = range.length() == 8; //otherwise range is one byte
            for (int i = 0; i < range.length(); i++) {
                if (!isAlphaNumeric(range.charAt(i))) {
                    return false;
                }
            }
            int start = Integer.parseInt(range.substring(0, range.length() / 2), 16);
            int end = Integer.parseInt(range.substring(range.length() / 2, range.length()), 16);
            if (end < start) {
                return false;
            }

            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            // Both bounds are inclusive: "{01000102}" gives 01 00 01 01 01 02, high byte first.
            for (int i = start; i < end + 1; i++) {
                if (isTwoByteRange) {
                    byteArray.write(i / 256);
                }
                byteArray.write(i % 256);
            }
            params.result = byteArray.toByteArray();
            // Skips the digits and both braces, 6 for "{0102}"; on any rejection position is left
            // unchanged.
            params.position += range.length() + 2;
            return true;
        }
        return false;
    }

    private static final class RangeParameter {
        String source;
        int position;
        byte[] result;
    }
}
