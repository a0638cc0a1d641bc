/*
 * Checked exception whose message reads "[name] msg", e.g. "[init] failed".
 */
package com.belvinia.androidlib.app.device;

public class StatusException extends Exception {
	public StatusException(String name, String msg) {
		super(String.format("[%s] %s", name, msg));
	}
}
