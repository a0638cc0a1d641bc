package com.belvinia.androidlib.Logging.ErrorLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Class intended for use with class ErrorLogFiles.
 *
 */
public class Crashes
{
	public String errorLogPath;
	public List<File> allErrorLogFilesList; // a list of all files that belong to this error log path directory.
	public ArrayList<ArrayList<File>> crashList = new ArrayList<ArrayList<File>>(); // each item on this list is a list for a specific crash. (.inf file + .log.2 (oldest) + .log.1 + current .log file)

	public Crashes()
	{
		
	}
}
