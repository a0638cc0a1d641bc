/*
 * Checked exception joining two strings, e.g. ("E1", "bad") gives "[E1] bad".
 */
package com.belvinia.androidlib.Exceptions;

public class StatusException extends Exception {

	public StatusException(String status, String value) {
		super(String.format("[%s] %s", status, value));
	}

}
