package com.belvinia.androidlib.Exceptions;

/**
 * Отдельный эксцепшен на случай авторизации
 */
public class NotAuthorizedException extends Exception
{
	public NotAuthorizedException() {
		// Fixed message; callers get no detail beyond the type.
		super("Not authorized");
	}
}
