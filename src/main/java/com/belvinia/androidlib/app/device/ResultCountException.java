/*
 * Checked exception with a default result-count message or a caller-supplied one.
 */
package com.belvinia.androidlib.app.device;

public class ResultCountException extends Exception {
	public ResultCountException() { super("Wrong result values count"); }
	public ResultCountException(String msg) { super(msg); }
}
