package com.belvinia.android.usbserial.util;

/**
 * Small helper class to provide a monotonic clock with millisecond accuracy.
 */
public final class MonotonicClock {
    private static final long NS_PER_MS = 1000000L;

    private MonotonicClock() { }

    /**
     * @return monotonic time in milliseconds, derived from System.nanoTime().
     */
    public static long millis() {
        // Integer division drops the remainder, so 1,999,999 ns gives 1 ms. Only differences
        // between calls carry meaning.
        return System.nanoTime() / NS_PER_MS;
    }
}
