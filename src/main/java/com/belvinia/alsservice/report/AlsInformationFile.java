/*
 * Writes and reads a small metadata record of the form EnvId=...;AppVersion=...;EcroVersion=...
 * that sits beside the current log file. createFile writes the record for the current log file,
 * and the constructor splits such a record back into fields and turns an epoch-millisecond string
 * into a readable time. SendLog copies these fields into its JSON output.
 */
package com.belvinia.alsservice.report;

import android.util.Log;

import com.belvinia.alsservice.AlsConstants;
import com.belvinia.alsservice.LogFileTools;
import com.belvinia.androidlib.Android.AppInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;

public class AlsInformationFile {
	private String time;
	private String appVersion;
	private String ecroVersion;
	private String envId;
	
	/**
	 * Unparseable input never throws: a bad or null time string leaves time null, and a null or
	 * empty record leaves all three version fields null.
	 */
	public AlsInformationFile (String als_inf, String timeStampMillis){
		try {
			long timestamp = Long.parseLong(timeStampMillis);
			Timestamp ts = new Timestamp(timestamp);
			String tmp = ts.toString();
			// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff in the default time zone and
			// always includes a fractional part, so cutting at the first dot keeps just the
			// seconds-precision text.
			this.time = tmp.substring(0, tmp.indexOf("."));
		} catch (NumberFormatException e) {
			Log.e("AlsService", "AlsInformationFile. Cannot parse time stamp. " + e);
		}
		
		if (als_inf == null || als_inf.equals("")) {
			return;
		}
		
		// Fields are found by position, not by key: index 0 must be EnvId, 1 AppVersion and 2
		// EcroVersion, as createFile writes them.
		String data[] = als_inf.split(";");
		try {
			// Assignment order matters on short input. For EnvId=;AppVersion=a;EcroVersion=b, both
			// versions are set, but splitting EnvId= yields only one element, so reading index 1
			// throws and envId stays null.
			this.appVersion = data[1].split("=")[1];
			this.ecroVersion = data[2].split("=")[1];
			this.envId = data[0].split("=")[1];
		} catch (ArrayIndexOutOfBoundsException e){
			// incomplete information: the remaining fields stay null
		}
	}
	
	public String getAppVersion() {
		return appVersion;
	}
	
	public String getEcroVersion() {
		return ecroVersion;
	}
	
	public String getEnvId() {
		return envId;
	}
	
	public String getTime() {
		return this.time;
	}

	/**
	 * Overwrites any existing record for the current log file instead of appending; a null envId
	 * is written as an empty value.
	 */
	public static void createFile (String envId){
		Log.i("AlsService", "AlsInformationFile.createFile ()");
		if (envId == null) {
			envId = "";
		}
		
		String alsInfContent = "EnvId=" + envId + ";AppVersion=" + AppInfo.appVersion + ";EcroVersion=" + AppInfo.ecroVersion;
		
		// The path is the log directory plus the current log file name plus .log.inf, so this must
		// run while that log file is the current one.
		File alsInfFile = new File(AlsConstants.LOG_DIRECTORY + LogFileTools.getCurrentLogFileName() + ".log.inf");
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(alsInfFile))){
			writer.write(alsInfContent);
		} catch (IOException e){
			Log.e("AlsService", "AlsInformationFile. Could not create ALS information file. File: " + alsInfFile.getName() + ". " + e);
		}
	}
}
