/*
 * Uploads finished crash logs for every logger in the registry, then moves each uploaded set
 * aside. sendFiles lists a logger's log directory, leaving out .txt files and the set the logger
 * reports as current. It groups each .inf file with its rotated logs through collectLogFiles and
 * uploads each group as its own request. After a successful upload the group is copied into
 * SentErrorLog beside the log directory and then deleted. sendForced reads the key and address
 * from preferences and wraps sendAll in a progress notification. The sendFailed field carries
 * failures back from sendFiles.
 */
package com.belvinia.cloudclientV1.logs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belvinia.androidlib.files.FileExtensions;
import com.belvinia.androidlib.files.FileUtils;
import com.belvinia.androidlib.log.crash.CrashLogger;
import com.belvinia.androidlib.log.crash.LoggerRegistry;
import com.belvinia.cloudclientV1.ConfigKeys;
import com.belvinia.cloudclientV1.FileUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ErrorLogSender extends LogSender {
	/**
	 * Input file names: XXXlog, XXXlog.1, XXXlog.2, XXXlog.inf
	 */

	private static final String sentLogPath = "/SentErrorLog";

	/**
	 * Set only when sendFiles catches an exception, and cleared by sendForced before each run, so
	 * a false upload result alone does not mark the run as failed.
	 */
	private boolean sendFailed;
	
	public ErrorLogSender(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Returns the .inf file first, followed by log.2, log.1 and the plain log in that order, when
	 * files whose names contain mainName have those endings. If several files share an ending, the
	 * last one in the list wins.
	 */
	private ArrayList<File> collectLogFiles(File inf, List<File> files) {
		String mainName = FileExtensions.stripExtension(FileExtensions.stripExtension(inf.getName()));
		File log = null, log1 = null, log2 = null;
		ArrayList<File> ret = new ArrayList<>();
		ret.add(inf);
		
		// An empty or null stem would match every file, so in that case only the .inf file is
		// returned.
		if(mainName != null && mainName.length() > 0) {
			for(File f : files) {
				if(!f.getName().contains(mainName)) continue;
				if(f.getName().endsWith("log.2")) {
					log2 = f;
				}
				else if(f.getName().endsWith("log.1")) {
					log1 = f;
				}
				else if (f.getName().endsWith("log")) {
					log = f;
				}
			}
			if(log2 != null) ret.add(log2);
			if(log1 != null) ret.add(log1);
			if(log != null) ret.add(log);
		}
		return ret;
	}
	
	private void sendFiles(String key, String address, CrashLogger crashLogger) {
		try {
			String logDir = crashLogger.getLogDir();
			String currName = crashLogger.readCurrentFileName();
			List<File> files = null;

			// Leaving out the current name and its .inf, .1 and .2 files keeps the set the logger
			// reports as current from being uploaded or deleted.
			files = FileUtils.listFilesExcluding(new File(logDir), new String[] {".txt", currName + ".inf", currName, currName + ".1", currName + ".2"});

			if(files.size() == 0) {
				Log.d("CloudClient", "ErrorLog: no files to send.");
				return;
			}
			// Sorting fixes the iteration order, which also decides which file wins when
			// collectLogFiles finds two files with the same ending.
			Collections.sort(files);

			ArrayList<LogField> fields = new ArrayList<LogField>();
			fields.add(new LogField("Data-Descriptor", "ErrorLog"));
			for(File f : files) {
				if (!f.isDirectory() && f.getName().endsWith(".inf")) {
					ArrayList<File> logFiles = collectLogFiles(f, files);
					// A size of 1 means no log matched this .inf, so the group is skipped and the
					// .inf stays on disk.
					if (logFiles.size() <= 1) continue;

					Log.d("CloudClient", "ErrorLog: " + Integer.toString(logFiles.size()) + " files to send ...");
					FileUploader uploader = new FileUploader("ErrorLog");
					if (uploader.upload(key, address, fields, logFiles)) {
						// sending ok
						Log.d("CloudClient", "ErrorLog: Sending ok.");
						String parentDir = new File(logDir).getParent();
						// Copying happens before deleting. An IOException here ends the whole
						// logger's pass in the catch below, and the originals are kept because the
						// delete loop never runs.
						copyFiles(logFiles, parentDir + sentLogPath);
						for (File file : logFiles)
							file.delete();
					} else {
						// sending error
						Log.d("CloudClient", "ErrorLog: Sending failed.");
					}
				}
			}
		} catch (Exception e) {
			// Errors stop here; the failure is recorded so that sendForced can report it.
			sendFailed = true;
			e.printStackTrace();
		}
	}

	@Override
	public void sendForced() {
		SharedPreferences prefs = context.getSharedPreferences("com_belvinia_cloudclient_Config", Context.MODE_PRIVATE);
		String key = prefs.getString(ConfigKeys.apiKeyName, null);
		String address = prefs.getString(ConfigKeys.apiUrlName, null);

		// If either value is missing, the method returns with no notification at all.
		if (key == null || address == null) return;
		try {
			Log.d("CloudClient", "Forced ErrorLog send started");
			showProgress("Error log sync");
			sendFailed = false;
			sendAll(key, address);
			showResult(!sendFailed);
			Log.d("CloudClient", "Forced ErrorLog send finished");
		}
		catch(Exception e) {
			showResult(false);
			Log.d("CloudClient", "Forced ErrorLog sending unsuccessful");
			e.printStackTrace();
		}
	}

	@Override
	public void sendAll(String key, String address) {
		ArrayList<CrashLogger> loggers = LoggerRegistry.getInstance().getLoggers();
		// When the registry has no logger list, nothing is sent and sendFailed stays false.
		if(loggers == null) return;
		for(CrashLogger logger : loggers)
			sendFiles(key, address, logger);
	}
}
