/*
 * Holds the text, message and time of one crash found by SendLog and writes them as a JSON object
 * with lowercase keys, sending null fields as empty strings.
 */
package com.belvinia.alsservice.report;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class SendLogException {
	private String exception;
	private String message;
	private String time; 
	
	/**
	 * Fields are stored as given, with no checks; SendLog passes the joined header and stack text
	 * as exception and the header alone as message.
	 */
	SendLogException (String exception, String message, String time) {
		this.exception = exception;
		this.message = message;
		this.time = time;
	}
	
	String getException(){
		return this.exception;
	}
	
	String getMessage(){
		return this.message;
	}
	
	String getTime(){
		return this.time;
	}
	
	/**
	 * Returns null if a put throws JSONException, which SendLog.toJson then skips.
	 */
	JSONObject toJson(){
		JSONObject jsonSendLogException = new JSONObject ();
		try {
			jsonSendLogException.put("exception", this.exception==null?"":this.exception);
			jsonSendLogException.put("message", this.message==null?"":this.message);
			jsonSendLogException.put("time", this.time==null?"":this.time);
		} catch (JSONException e) {
			Log.e("AlsService", "SendLogException. Cannot convert to JSON object. " + e);
			return null;
		}

		return jsonSendLogException;
	}
}
