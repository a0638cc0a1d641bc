/*
 * Captures logcat output to a file in mLogDir. A pointer file holds the current log's name, and
 * start reuses that name or creates a new one from the current time in milliseconds. start then
 * installs an uncaught-exception handler and launches logcat writing to that file. On a crash the
 * handler deletes the pointer, so the crashed log keeps its name and the next start opens a new
 * file.
 */
package com.belvinia.androidlib.log.crash;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class CrashLogger {
		
	public CrashLogger(String logDir, String info) {
		mInfo = info;
		mLogDir = logDir;
		// Add instance to the static registry unless one with the same log directory is there.
		LoggerRegistry.getInstance().register(this);
	}
	
	public void writeInfo(String info) {
		try {
			String name = readCurrentFileName();
			if (name.length() > 0 && info != null) {
				// Paths are joined by plain concatenation, so mLogDir must end with a separator;
				// the .inf file sits beside the log and is overwritten.
				FileWriter writer = new FileWriter(mLogDir + name + ".inf", false);
				writer.write(info);
				writer.close();		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void start() {
		// Saving must come before installing. It compares the current default with the previous
		// mHandler, so a second start keeps the original default rather than chaining to its own
		// handler.
		saveDefaultHandler();
		installExceptionHandler();
		startLogcat(getOrCreateLogFileName());
	}	
	
	public String getLogDir() {
		return mLogDir;
	}
	
	private void deleteFile(String path, String name)
	{
		File dir = new File(path);
		dir.mkdirs();	
		
		File f = new File(dir, name);
		if (f.exists()) {
			f.delete();
		}
	}
	
	private void startLogcat(String logFileName) {
		try {
			Runtime.getRuntime().exec("logcat -c ").waitFor(); // Clear the log.
			// logcat -c runs first and is awaited, so the capture holds only this session; -r 256
			// -n 2 rotates at 256 KB and keeps two old files.
			Runtime.getRuntime().exec("logcat -f " + mLogDir + logFileName + " -r 256 -n 2 -v time"); // Start log capturing with rotation.
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void writeCurrentFileName(String name) {
		try {
			FileWriter writer = new FileWriter(mLogDir + CURRENT_LOG_FILE_NAME, false);
			writer.write(name);
			writer.close();		
			if (mInfo != null) {
				writer = new FileWriter(mLogDir + name + ".inf", false);
				writer.write(mInfo);
				writer.close();		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private String getOrCreateLogFileName() {
		// If current log file not exist then create new
		String name = readCurrentFileName();
		if (name.length() > 0) {			
			return name;
		}
		// Create new file
		name = Long.toString(System.currentTimeMillis()) + ".log";
		writeCurrentFileName(name);
		return name;
	}
	
	private void saveDefaultHandler() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != mHandler)
			mDefaultHandler = current;
	}
	
	private void installExceptionHandler() {
		mHandler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				// The pointer is removed before delegating, so it is gone even if the default
				// handler ends the process.
				deleteFile(mLogDir, CURRENT_LOG_FILE_NAME);
				if (mDefaultHandler != null)				
					mDefaultHandler.uncaughtException(thread, e);
			}
		};
		Thread.setDefaultUncaughtExceptionHandler(mHandler);
	}
	
	public String readCurrentFileName()	{
		File dir = new File(mLogDir);
		dir.mkdirs();
		File f = new File(dir, CURRENT_LOG_FILE_NAME);
		if (f.exists()) {
			try {
				FileInputStream fstream = new FileInputStream(f);
				InputStreamReader sreader = new InputStreamReader(fstream);
				BufferedReader reader = new BufferedReader(sreader);
				String name = reader.readLine();
				reader.close();
				sreader.close();
				fstream.close();			
				// An empty file makes readLine return null, and an empty first line throws here;
				// both are caught and yield "".
				if (name.length() == 0)
					throw new Exception(CURRENT_LOG_FILE_NAME + " is empty.");
				return name;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}				
		return "";
	}	
	
	private String mLogDir;	
	private String mInfo;	
	private static final String CURRENT_LOG_FILE_NAME = "CurrentLogFileName.txt";	
	private static final int MAX_LOG_FILES = 2;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Thread.UncaughtExceptionHandler mHandler;
}
