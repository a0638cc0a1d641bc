package com.belvinia.androidlib.services;

import java.util.EventObject;

/**
 * Event object raised by a service<br><br>
 */
public class ServiceEvent extends EventObject {
	
	/**
	 * Creates a service event
	 * @param source Event source object
	 */
	public ServiceEvent(Object source)
	{
		super(source);
	}
}
