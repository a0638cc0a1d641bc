/*
 * Checked exception with a fixed default message, or a caller-supplied one instead.
 */
package com.belvinia.androidlib.Exceptions;

/**
 * Эксепшен на кривой результат запроса.
 */
public class WrongValueCountException extends Exception {

	public WrongValueCountException() {
		super("Wrong result values count");
	}

	public WrongValueCountException(String s)
	{
		super(s);
	}
}
