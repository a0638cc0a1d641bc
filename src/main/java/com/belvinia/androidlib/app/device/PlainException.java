/*
 * Checked exception with no message or cause; only its type carries meaning.
 */
package com.belvinia.androidlib.app.device;

public class PlainException extends Exception {
}
