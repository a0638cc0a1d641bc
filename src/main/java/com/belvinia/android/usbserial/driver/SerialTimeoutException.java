/*
 * Reports a timed-out serial operation, so handlers that catch InterruptedIOException also catch
 * it.
 */
package com.belvinia.android.usbserial.driver;

import java.io.InterruptedIOException;

/**
 * A serial operation timed out
*/
public class SerialTimeoutException extends InterruptedIOException {
    public SerialTimeoutException(String message) {
        super(message);
    }
}
