/*
 * Builds the payload for one log upload: metadata from AlsInformationFile, the whole log
 * compressed and encoded, and a list of crashes found in the log text. getExceptions scans for the
 * crash marker line, reads the header three lines later and gathers the following AndroidRuntime
 * lines, then repeats on the rest of the log. toJson writes every field, turning nulls into empty
 * strings.
 */
package com.belvinia.alsservice.report;

import android.util.Log;

import com.belvinia.alsservice.LogFileTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendLog {
	private String compressedLogs;
	private ArrayList<SendLogException> exceptions;
	private String time;
	private String appVersion;
	private String ecroVersion;
	private String envId;
	
	public SendLog(AlsInformationFile alsInf, String log){
		Log.i("AlsService", "Creating new SendLog. Start.");
		if (alsInf != null) {
			this.time = alsInf.getTime();
			this.appVersion = alsInf.getAppVersion();
			this.ecroVersion = alsInf.getEcroVersion();
			this.envId = alsInf.getEnvId();
		}

		// With a null or empty log, compressedLogs and exceptions stay null, and toJson sends an
		// empty string and an empty array.
		if (log == null || log.equals("")) {
			return;
		}
		this.compressedLogs = LogFileTools.compressAndEncode(log);
		// Any parse error in any crash, for example a header without two spaces or a dot, drops
		// the whole list, leaving exceptions null.
		try {
			this.exceptions = getExceptions(log);
		} catch (Exception e) {
			Log.e("AlsService", "SendLog. Cannot get logs exceptions. " + e);
		}
		Log.i("AlsService", "Creating new SendLog. End.");
	}
	
	private int countChar(String str, char c)
	{
	    int count = 0;

	    for(int i=0; i < str.length(); i++)
	    {    
	        if(str.charAt(i) == c)
	            count++;
	    }
	    return count;
	}
	
	private int indexOfCrashMarker(String[] logLines){
		List<String> linesList = Arrays.asList(logLines);
		return linesList.indexOf("---------- beginning of crash"); 
	}
	
	private ArrayList<SendLogException> getExceptions(String log) {
		String[] lines;
		int index;
		Log.i("AlsService", "SendLog.getExceptions (). Start");
		ArrayList<SendLogException> exceptions = new ArrayList<SendLogException>();
		lines = log.split(System.getProperty("line.separator"));

		while (indexOfCrashMarker(lines) != -1) {
			// The crash header is taken to be exactly three lines after the marker; if the log
			// ends first, the scan stops.
			index = indexOfCrashMarker(lines) + 3;
			int lineCount = lines.length;
			if (index >= lineCount) break;

			String errorTime = parseTime(lines[index]);
			String errorType = stripHeader(lines[index]);

			String message = "";
			if (++index > lineCount) break;
			// Stops at the first line without E/AndroidRuntime or at the end of the log; each kept
			// line loses its header and gets the platform line separator.
			for(;index != lineCount && lines[index].contains("E/AndroidRuntime");index++) {
					message += (stripHeader(lines[index]) + System.getProperty("line.separator"));
			}
			// Joins header and message with the four literal characters backslash, r, backslash,
			// n, not a real line break. The header text goes in the message slot and the joined
			// text in the exception slot.
			SendLogException ex = new SendLogException(errorType+"\\r\\n"+message, errorType, errorTime);
			exceptions.add(ex);
			if (index >= lineCount) break;
			// Drops everything up to the first line after this crash, so the next marker search
			// only sees later text.
			lines = subArray(lines, index);
		}
		
		Log.i("AlsService", "SendLog.getExceptions (). End");
		return exceptions;
	}
	
	private String[] subArray(String[] array, int start) {
		String[] newArray = new String[array.length - start];
		System.arraycopy(array, start, newArray, 0, array.length - start);
		return newArray;
	}
	
	/**
	 * Removes everything through "): " plus the one character after it, so E/AndroidRuntime( 123):
	 * FATAL EXCEPTION gives FATAL EXCEPTION; lines without "):" are returned whole.
	 */
	private String stripHeader(String line){
		 int index = line.indexOf("):");
		  if (index != -1)
		   line = line.substring(index + "):".length() + 1);
		  return line;
	}
	
	/**
	 * Takes the first two space-separated tokens as date and time. For MM-DD hh:mm:ss.mmm ..., the
	 * loop gathers "MM-DD hh:mm:ss.mmm ", the trailing space is trimmed, the text is cut at the
	 * dot, and since it has only one dash the current year and a dash are prepended. A line
	 * lacking two spaces or a dot throws StringIndexOutOfBoundsException.
	 */
	private String parseTime(String time) {
		String parsedTime = "";
		String rest = time;
		for (int i=0; i < 2; i++) {
			int nextSpaceIndex = (rest.indexOf(" ") + 1);
			parsedTime += rest.substring(0, nextSpaceIndex);
			rest = rest.substring(nextSpaceIndex, rest.length());
		}
		parsedTime = parsedTime.substring(0, parsedTime.length() - 1);
		parsedTime = parsedTime.substring(0, parsedTime.indexOf("."));
		if (this.countChar(parsedTime, '-') < 2) {
			int year = Calendar.getInstance().get(Calendar.YEAR);
			parsedTime = Integer.toString(year) + "-" + parsedTime;
		}
		return parsedTime;
	}

	/**
	 * Returns null if any put fails. Exceptions whose own toJson returns null are left out of the
	 * array, not sent as null.
	 */
	public JSONObject toJson(){
		JSONObject jsonSendLog = new JSONObject ();
		try {
			jsonSendLog.put ("CompressedLogs", this.compressedLogs==null?"":this.compressedLogs);
			ArrayList<JSONObject> jsonExceptions = new ArrayList<JSONObject>();
			if (this.exceptions != null) {
				for (SendLogException ex : this.exceptions) {
					JSONObject jsonEx = ex.toJson();
					if (jsonEx != null) {
						jsonExceptions.add(jsonEx);
					}
				}
			}
			jsonSendLog.put ("Exceptions", new JSONArray(jsonExceptions));
			jsonSendLog.put ("Time", this.time==null?"":this.time);
			jsonSendLog.put ("AppVersion", this.appVersion==null?"":this.appVersion);
			jsonSendLog.put ("EcroVersion", this.ecroVersion==null?"":this.ecroVersion);
			jsonSendLog.put ("EnvId", this.envId==null?"":this.envId);
		} catch (JSONException e) {
			Log.e("AlsService", "SendLog. Cannot convert to JSON object. " +  e);
			return null;
		}
		return jsonSendLog;
	}
}
