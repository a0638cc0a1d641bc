package com.belvinia.netspayment.callbackArgs;

/**
 * An error or a failed transaction: the terminal's error code and its text. Nets passes both on
 * to its listener.
 */
public class ErrorArgs {
    public int errorCode;
    public String errorString;

    public ErrorArgs(int errorCode, String errorString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
    }

    public String toString() {
        return errorCode + " " + errorString;
    }
}
