/*
 * Process-wide registry of ErrorLoger instances, at most one per log path, created eagerly as a
 * singleton. ErrorLoger constructors add themselves, and ErrorLogFiles walks the list to gather
 * crashes.
 */
package com.belvinia.androidlib.Logging.ErrorLog;

import java.util.ArrayList;

public class ErrorLoggersList
{
	private static ArrayList<ErrorLoger> mErrorLoggersList;
	private static final ErrorLoggersList mInstance = new ErrorLoggersList();

	public static ErrorLoggersList getInstance()
	{
		return mInstance;
	}

	private ErrorLoggersList()
	{
		mErrorLoggersList = new ArrayList<ErrorLoger>();
	}

	public void add(ErrorLoger errorLoger) 
	{
		for(ErrorLoger mErrorLoger : mErrorLoggersList) 
		{
			// Paths are compared exactly; for a duplicate path the earlier logger is kept.
			if(mErrorLoger.getLogPath().compareTo(errorLoger.getLogPath()) == 0) 
			{
				return;
			}
		}
		
		mErrorLoggersList.add(errorLoger);
	}

	public ArrayList<ErrorLoger> getList() 
	{
		// Returns the backing list itself, so callers see later registrations.
		return mErrorLoggersList;
	}
}
