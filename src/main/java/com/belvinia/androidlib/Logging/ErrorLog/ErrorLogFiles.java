package com.belvinia.androidlib.Logging.ErrorLog;

import com.belvinia.androidlib.File.PathsAndNames;
import com.belvinia.androidlib.File.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class used to extract error logs in the form of: .inf, .log, .log.2, .log.1 that belong to one crash. <br><br>
 * 
 * The error loggers that must be serviced are found in ErrorLoggersList. <br><br>
 * 
 * The algorithm uses the parent directory of the log and a list of potential log names to collect all crash logs.
 *
 */
public class ErrorLogFiles
{

	/**
	 * returns an ArrayList of Crashes, one per registered error logger whose log directory contains files.
	 * Each Crashes object holds a list of crashes, where each crash is a list of files: .inf first, then .log.2 (oldest), .log.1 and the current .log.
	 * <br><br>
	 * Errors are managed internally.
	 * 
	 * @return ArrayList<Crashes>
	 */
	public static ArrayList<Crashes> getCrashList()
	{
		ArrayList<Crashes> crashList = new ArrayList<Crashes>();
		
		ArrayList<ErrorLoger> errorLoggersList = ErrorLoggersList.getInstance().getList();
		
		if (errorLoggersList != null )
		{
			// loop through each ErrorLogger which is one path / crash context.
			for (ErrorLoger errorLoger : errorLoggersList)
			{
				final Crashes crashes = getCrashList(errorLoger);	// crashes contains one error logging context, that is, the current log (.log), the rotated one latest (.log.1) and oldest (.log.2)

				if (crashes.allErrorLogFilesList.size() > 0) // verify that there are files in this context
				{
					crashList.add(crashes);
				}
			}
		}
		return crashList;
	}


	/**
	 * returns the Crashes object for one error log path.<br><br>
	 * 
	 * The object has a list of crashes, each of which is a list of files: .inf first, then .log.2 (oldest), .log.1 and the current .log.<br><br>
	 * 
	 * @param errorLoger
	 * @return Crashes object
	 */
	private static Crashes getCrashList( ErrorLoger errorLoger )
	{
		String logPath = errorLoger.getLogPath();
		String currentLog = errorLoger.getCurrentLogFileName();
		String currentLog1 = currentLog + ".1";
		String currentLog2 = currentLog + ".2";
		String currentLogFileInf = currentLog + ".inf";
		
		Crashes crashes = new Crashes();

		crashes.errorLogPath = logPath;
		crashes.crashList = new ArrayList<ArrayList<File>>();// this list will hold each crash, that is, each crash is a list [ .inf, .log.2, .log.1, current .log ]
		
		// Get a list of all files that will be searched for crashes.
		crashes.allErrorLogFilesList = 
				Utils.GetFilesList(new File(logPath), 
						new String[]{ ".txt", currentLogFileInf, currentLog, currentLog1, currentLog2 });
		
		// sort the files by path name
		Collections.sort(crashes.allErrorLogFilesList);

		// now that the list is sorted, for each ".inf" information file, get the files that describe the crash.
		for (File logFile : crashes.allErrorLogFilesList)
		{
			if (!logFile.isDirectory())
			{
				if (logFile.getName().endsWith(".inf"))
				{
					// The ".inf" file is used to create a list of files relevant to one crash.
					ArrayList<File> singleCrashFilesList = getSingleCrashFileList(logFile, crashes.allErrorLogFilesList);
					
					// if the ".inf" file was found but no crash file was found, then this entry is not added.
					if (singleCrashFilesList.size() > 1) 
					{
						crashes.crashList.add(singleCrashFilesList); // add this list to the list in this error log context.
					}
				}
			}
		}
		return crashes; // all crashes found in this error log context.
	}

	/**
	 * Given a ".inf" file as a starting point, creates a list that holds the crash files from oldest to youngest.
	 * 
	 * @param logFile The "xxxxxxxxx.inf" file that is part of a crash. Note that at this level, this crash it not necessarely 
	 * complete as the log could have been rotated multiple time and therefore old crash files deleted.
	 * @param allErrorLogFilesList - list of all files that will be searched for crash files
	 * @return the list of files that constitutes one crash: the .inf file first, then .log.2, .log.1 and finally the current .log
	 */
	private static ArrayList<File> getSingleCrashFileList(File logFile, List<File> allErrorLogFilesList)
	{
		final String baseLogName = ((PathsAndNames.removeExtension(PathsAndNames.removeExtension(logFile.getName()))));
		
		// create a list that holds oldest to youngest crash file
		ArrayList<File> singleCrashFileList = new ArrayList<File>();
		singleCrashFileList.add(logFile); // first file is the ".inf"
		
		// log file names are re-built
		if ((baseLogName != null) && (baseLogName.length() > 0))
		{
			File crashFile = null;
			File crashFile1 = null;
			File crashFile2 = null;

			for (File crash :allErrorLogFilesList) 
			{
				if (crash.getName().contains(baseLogName) )
				{
					if (crash.getName().endsWith("log.2"))
					{
						crashFile2 = crash;
					}
					else
					if (crash.getName().endsWith("log.1"))
					{
						crashFile1 = crash;
					}
					else
					if (crash.getName().endsWith("log"))
					{
						crashFile = crash;
					}
				}
			}
			
			// the order in the list is important so don't change it, oldest first, current log last
			if (crashFile2 != null)	singleCrashFileList.add(crashFile2);
			if (crashFile1 != null)	singleCrashFileList.add(crashFile1);
			if (crashFile != null)	singleCrashFileList.add(crashFile);
		}

		return singleCrashFileList;
	}		
}
