/*
 * Checked exception whose message administration passes on to onErrorCallback.
 */
package com.belvinia.psdk;

public class NotSupportedException extends Exception{

    public NotSupportedException(String errorMessage) {
        super(errorMessage);
    }
}
