/*
 * Process-wide singleton list of CrashLoggers keyed by log directory. register ignores a logger
 * whose directory string equals one already held, so the first logger per directory stays.
 * getLoggers returns the live list.
 */
package com.belvinia.androidlib.log.crash;

import java.util.ArrayList;

public class LoggerRegistry {

	private LoggerRegistry() {
		loggers = new ArrayList<CrashLogger>();
	}
	
	public static LoggerRegistry getInstance() {
	      return INSTANCE;
	}
	
	public void register(CrashLogger logger) {
		boolean found = false;
		for(CrashLogger l: loggers) {
			if (l.getLogDir().compareTo(logger.getLogDir()) == 0) {
				found = true;
				break;
			}
		}
		if (!found)
			loggers.add(logger);		
	}	
	
	public ArrayList<CrashLogger> getLoggers() {
		return loggers;
	}
	
	private static ArrayList<CrashLogger> loggers;	
	private static final LoggerRegistry INSTANCE = new LoggerRegistry();
}
