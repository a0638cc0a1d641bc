/*
 * Checked exception whose message is whatever text the thrower passes in.
 */
package com.belvinia.androidlib.Exceptions;

public class ResponseCodeError extends Exception {

	public ResponseCodeError(String s) {
		super(s);
	}

}
