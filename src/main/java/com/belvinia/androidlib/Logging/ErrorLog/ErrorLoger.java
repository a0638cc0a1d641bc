/*
 * Runs the device's logcat as a child process that writes a rotating log file into the given
 * directory, and records that file's name in a marker text file so a later start keeps appending
 * to the same log. Constructing a logger registers it in the shared ErrorLoggersList. start()
 * installs a default uncaught-exception handler that deletes the marker and then chains to the
 * previous handler. After a crash, the next start therefore picks a fresh timestamped name,
 * leaving the old log set and its .inf for ErrorLogFiles to collect.
 */
package com.belvinia.androidlib.Logging.ErrorLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Writer;

/**
 * Runs logcat of the device which is got by the help of android shell
 *
 */


public class ErrorLoger  {
	/**
	 * Passed to logcat -r, which takes a size in KB, so each file rotates at about 1 MB. With -n 2
	 * this leaves at most .log, .log.1 and .log.2, the three names ErrorLogFiles searches for.
	 */
	private static final int LOG_FILE_SIZE_IN_KB = 1024; // KB
	private static final int MAX_NUMBER_OF_ROTATED_LOGS = 2;
	/**
	 * Holds the current log name on its first line; while it exists, start() reuses that name
	 * instead of creating a new one.
	 */
	private static final String CURRENT_LOG_FILE_NAME = "CurrentLogFileName.txt";

	private Process mLogCatProcess;

	private String mLogPath;
	private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

	/**
	 * Keeps a second start() from launching another logcat process or wrapping the exception
	 * handler again.
	 */
	private boolean mIsLogCatStarted;
	
	private String mVersionInfo;

	/**
	 * ErrorLoggersList ignores a logger whose path is already registered, so only the first
	 * instance for a path is listed.
	 */
	public ErrorLoger(String logPath, String versionInfo) {
		mVersionInfo = versionInfo;
		mLogPath = logPath;
		// Add current logger to general error logger list
		// it will be used to get all crashes registred
		ErrorLoggersList.getInstance().add(this);
	}

	/*
	 * Starts LogCat directing output to a log file.
	 */
	public void start() {
		if (mIsLogCatStarted)
			return;

		// The old handler must be saved before the new one is set, because the new handler chains
		// to it.
		saveDefaultUncaughtExceptionHandler();
		setMyUncaughtExceptionHandler();
		runLogCatToFile(getLogFileName());
	}

	public void updateVersionInfo(String versionInfo) {
		try {
			String currentLogFileName = getCurrentLogFileName();
			// An empty name means there is no marker file yet, so there is no .inf to update.
			if (currentLogFileName.length() > 0 && versionInfo != null) {
				// mLogPath is joined to the name with no separator, so it is expected to end with
				// one; false overwrites any earlier version text.
				Writer output = new FileWriter(mLogPath
						+ currentLogFileName + ".inf", false);
				output.write(versionInfo);
				output.close();
			} else {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getLogPath() {
		return mLogPath;
	}

	private void runLogCatToFile(String fileName) {
		try {
			// Clears the log
			Runtime.getRuntime().exec("logcat -c ").waitFor();
			
			// v - output format (time), r - log rotated size in KB, n -
			// rotated logs count, f - output file
			mLogCatProcess = Runtime.getRuntime().exec(
					"logcat -f " + mLogPath + fileName + " -r " + LOG_FILE_SIZE_IN_KB + " -n "
							+ MAX_NUMBER_OF_ROTATED_LOGS + " -v time");
			
			// Set only after exec succeeds, so after an exception the flag stays false and start()
			// can try again.
			mIsLogCatStarted = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the marker's first line, or "" when the marker is missing or unreadable; it also
	 * creates the log directory as a side effect.
	 */
	public String getCurrentLogFileName() {
		String fileName = "";

		File logDir = new File(mLogPath);
		logDir.mkdirs();
		final File file = new File(logDir, CURRENT_LOG_FILE_NAME); 

		if (file.exists()) {
			try {
				FileInputStream inputStream = new FileInputStream(file);
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String line = bufferedReader.readLine();
				bufferedReader.close();
				inputStreamReader.close();
				inputStream.close();

				// An empty first line counts as a failure, so the method returns "" and
				// getLogFileName creates a new name.
				if( line.length() == 0)
				{
					throw new Exception("CurrentLogFileName.txt is empty.");
				}
				fileName = line;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return fileName;
	}

	/**
	 * Example: with no marker and currentTimeMillis returning 1000, the name becomes 1000.log and
	 * 1000.log.inf is written beside it. ErrorLogFiles later strips two extensions from that .inf
	 * to get the base "1000".
	 */
	private String getLogFileName() {
		String logFileName = getCurrentLogFileName();
		if (logFileName.length() > 0)
			return logFileName;
		
		// Create log file name
		logFileName = Long.toString(System.currentTimeMillis()) + ".log";

		// Create file containing log file name
		createCurrentLogFileNameFile(logFileName);
		
		return logFileName;
	}

	private void createCurrentLogFileNameFile(String logFileName) {
		try {
			// The marker is written before the .inf, and the .inf is written only when version
			// info was supplied.
			Writer output = new FileWriter(mLogPath + CURRENT_LOG_FILE_NAME, false);
			output.write(logFileName);
			output.close();
			
			if (mVersionInfo != null) {
				output = new FileWriter(mLogPath + logFileName + ".inf", false);
				output.write(mVersionInfo);
				output.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteCurrentLogFileName() {
		deleteFileIfExists(mLogPath, CURRENT_LOG_FILE_NAME);
	}

	private void deleteFileIfExists(String filePath, String fileName) {
		File fileDirectory = new File(filePath);
		fileDirectory.mkdirs();
		final File file = new File(fileDirectory, fileName); 

		if (file.exists()) {
			file.delete();
		}
	}
	
	private void saveDefaultUncaughtExceptionHandler() {
		mDefaultUncaughtExceptionHandler = Thread
				.getDefaultUncaughtExceptionHandler();
	}

	private void setMyUncaughtExceptionHandler() {

		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				// Removing the marker on a crash makes the next start() use a new log name, so the
				// crashed session's files are kept apart.
				deleteFileIfExists(mLogPath, CURRENT_LOG_FILE_NAME);

				// Chaining keeps the previous behaviour, such as the platform's crash handling,
				// after the marker is deleted.
				if (mDefaultUncaughtExceptionHandler != null) {
					mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
				}
			}
		});

	}

	public void stop() {
		if (!mIsLogCatStarted || mLogCatProcess == null) {
			return;
		}

		try {
			mLogCatProcess.destroy();
			mLogCatProcess.waitFor();
		} catch (InterruptedException e) {
			// Interruption is rethrown unchecked; the finally block still clears the process and
			// the started flag.
			throw new RuntimeException(e);
		} finally {
			mLogCatProcess = null;
			mIsLogCatStarted = false;
		}

	}
}
