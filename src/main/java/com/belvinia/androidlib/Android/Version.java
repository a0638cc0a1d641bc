package com.belvinia.androidlib.Android;

/**
 * Dotted version name ("3.00.12"), compared part by part as numbers; a missing part counts as 0
 * and only the leading digits of a part count ("12-beta" is 12).
 */
public class Version implements Comparable<Version> {

    private final int[] parts;

    public Version(String version) {
        String[] items = version == null ? new String[0] : version.trim().split("\\.");
        parts = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            int end = 0;
            while (end < items[i].length() && Character.isDigit(items[i].charAt(end)))
                end++;
            parts[i] = end == 0 ? 0 : Integer.parseInt(items[i].substring(0, Math.min(end, 9)));
        }
    }

    @Override
    public int compareTo(Version other) {
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            if (a != b)
                return a < b ? -1 : 1;
        }
        return 0;
    }
}
