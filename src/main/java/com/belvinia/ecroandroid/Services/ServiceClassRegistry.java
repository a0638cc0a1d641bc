/*
 * Supplies the Android service classes that the manager starts, as a new empty list.
 */
package com.belvinia.ecroandroid.Services;

import java.util.ArrayList;

public class ServiceClassRegistry
	{
	public static ArrayList<Class> getServiceClasses()
		{
		return new ArrayList<Class>();
		}
	}
