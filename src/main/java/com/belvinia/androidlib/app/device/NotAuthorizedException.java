/*
 * Checked exception whose message is always the fixed text "Not authorized".
 */
package com.belvinia.androidlib.app.device;

public class NotAuthorizedException extends Exception {
	public NotAuthorizedException() { super("Not authorized"); }
}
