/*
 * Checked exception carrying a caller-supplied message and no cause.
 */
package com.belvinia.androidlib.app.device;

public class MessageException extends Exception {
	public MessageException(String msg) { super(msg); }
}
