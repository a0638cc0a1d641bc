/*
 * Checked exception with the fixed message "Service not initialized".
 */
package com.belvinia.androidlib.Exceptions;

public class ServiceNotInitializedException extends Exception
{
	public ServiceNotInitializedException()
	{
		super("Service not initialized");
	}
}
