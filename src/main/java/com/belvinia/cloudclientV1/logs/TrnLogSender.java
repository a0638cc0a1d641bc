/*
 * Uploads every file in the ECRO/TrnLog folder on external storage as a single batch. The two
 * files named current.txt and _current.txt are left out. After a successful upload the batch is
 * copied to ECRO/SentTrnLog and the originals are deleted. sendAll records failures in sendFailed
 * instead of throwing. sendForced turns that flag into an exception so that the catch block shows
 * the failed result.
 */
package com.belvinia.cloudclientV1.logs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.belvinia.androidlib.files.FileUtils;
import com.belvinia.cloudclientV1.ConfigKeys;
import com.belvinia.cloudclientV1.FileUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrnLogSender extends LogSender {
	private static final String trnLogPath = "/ECRO/TrnLog";
	private static final String sentTrnLogPath = "/ECRO/SentTrnLog";
	/**
	 * Reset at the start of each sendAll, and set on a false upload result or on any exception.
	 */
	private boolean sendFailed;
	
	public TrnLogSender(Context ctx) {
		super(ctx);
	}

	@Override
	public void sendForced() {
		SharedPreferences prefs = context.getSharedPreferences("com_belvinia_cloudclient_Config", Context.MODE_PRIVATE);
		String key = prefs.getString(ConfigKeys.apiKeyName, null);
		String address = prefs.getString(ConfigKeys.apiUrlName, null);

		if (key == null || address == null) return;

		try {
			Log.d("CloudClient", "Forced TrnLog send started");
			showProgress("Transaction log sync");
			sendAll(key, address);
			// Throwing sends a flagged failure to the same catch that handles real errors, so
			// showResult(false) is reached on a single path.
			if (sendFailed) throw new Exception("TrnLog sending failed");
			showResult(true);
			Log.d("CloudClient", "Forced TrnLog send finished");
		}
		catch(Exception e) {
			showResult(false);
			Log.d("CloudClient", "Forced TrnLog sending unsuccessful");
			e.printStackTrace();
		}
	}
	
	@Override
	public void sendAll(String key, String address) {
		sendFailed = false;
		try {
			String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + trnLogPath;
			List<File> files = null;
			files = FileUtils.listFilesExcluding(new File(logDir), new String[] {"current.txt", "_current.txt"});
				
			// An empty folder returns with sendFailed still false, so a forced send reports
			// completed.
			if(files.size() == 0) {
				Log.d("CloudClient", "TrnLog: no files to send.");
				return;
			}

			Log.d("CloudClient", "TrnLog: "+Integer.toString(files.size())+" files to send ...");
			FileUploader uploader = new FileUploader("TrnLog");
			// Transaction logs go out with an empty field list, unlike error logs, which add a
			// Data-Descriptor field.
			if(uploader.upload(key, address, new ArrayList<LogField>(), files)) {
				// sending ok
				Log.d("CloudClient", "TrnLog: Sending ok.");
				// If the copy throws, the catch sets sendFailed and the delete loop is skipped, so
				// the originals stay in TrnLog.
				copyFiles(files, Environment.getExternalStorageDirectory().getAbsolutePath() + sentTrnLogPath);
				for(File file : files)
					file.delete();
				}
			else {
				// sending error
				Log.d("CloudClient", "TrnLog: Sending failed.");
				sendFailed = true;
				}
			} 
		catch(Exception e) {
			// Errors are not rethrown; sendForced reads the failure flag instead.
			e.printStackTrace();
			sendFailed = true;
		}
	}
}
