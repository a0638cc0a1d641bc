/*
 * Checked exception whose message is always "Service not initialized".
 */
package com.belvinia.androidlib.app.device;

public class NotInitializedException extends Exception {
	public NotInitializedException() { super("Service not initialized"); }
}
