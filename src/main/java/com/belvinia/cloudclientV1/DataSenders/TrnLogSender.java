/*
 * Uploads transaction log files from the TrnLog folder on external storage to the cloud API, one
 * file per request. Each file that uploads is copied into the SentTrnLog folder and then deleted,
 * so the TrnLog folder holds only files not yet sent. The constructor loads this class's sender
 * settings and prunes old dated files from SentTrnLog. forceSend reads the API key and URL from
 * shared preferences and wraps send in a progress notification.
 */
package com.belvinia.cloudclientV1.DataSenders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.File.Utils;
import com.belvinia.cloudclientV1.CloudClientFileSender;
import com.belvinia.cloudclientV1.Const;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrnLogSender extends Sender{
	private static final String ECRO_TRANSACTION_LOG_PATH = "/ECRO/TrnLog";
	private static final String ECRO_TRANSACTION_LOG_SENT_PATH = "/ECRO/SentTrnLog";
	private static final String MSG_FINISHED = "CloudClient: TrnLog send finished";
	/**
	 * Read once per instance; send builds the TrnLog folder path from it.
	 */
	String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();

	public TrnLogSender(Context context, Listener listener) {
		super(context, listener);
		setSenderSettings();
		// Prunes dated files in the backup folder each time a sender is built; the pattern tells
		// Utils how dates appear in the file names.
		Utils.deleteOldFiles(new File(storagePath, ECRO_TRANSACTION_LOG_SENT_PATH), "yyyy_MM_dd", 0, 3);		
	}
	
	@Override
	public String getMsgFinished() {
		return MSG_FINISHED;
	}
	
	@Override
	public boolean send(String apiKey, String apiUrl) {
		Boolean result;
		try {
			final String accessKey = apiKey;
			final File trnLogPath = new File(storagePath + ECRO_TRANSACTION_LOG_PATH);
			// Lists the TrnLog folder through Utils.GetFilesList, passing the two current-file
			// names.
			List<File> trnLogFiles = Utils.GetFilesList(trnLogPath, new String[] {"current.txt", "_current.txt"});

			// An empty folder returns false, so a forced send with nothing to upload shows
			// "Sending failed".
			if (trnLogFiles.size() == 0) {
				Log.d("CloudClient", "TrnLog: no files to send.");
				return false;
			} else {
				Log.d("CloudClient", "TrnLog: " + Integer.toString(trnLogFiles.size()) + " files to send ...");

				// One header list is reused for every file in this run.
				ArrayList<RequestProperty> headers = new ArrayList<RequestProperty>();
				headers.add(new RequestProperty("Data-Descriptor", "TrnLog"));
				headers.add(new RequestProperty("Content-Type", "application/csv; charset=utf-8"));

				CloudClientFileSender fileSender = new CloudClientFileSender("TrnLog", AppInfo.appEncoding);

				// Files are handled in list order and the loop stops at the first failed upload.
				// Files sent before the failure stay backed up and deleted, and later files wait
				// for the next run.
				for (File currentFile : trnLogFiles) {
					result = fileSender.sendSingleFile(accessKey, apiUrl, headers, currentFile); 
					if (result) {
						Log.d("CloudClient", "TrnLog: " + currentFile.getName() + " ... sending ok.");

						// The original is deleted only after backupFile returns; a failed copy
						// throws and leaves the original in place.
						backupFile(currentFile, Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_TRANSACTION_LOG_SENT_PATH);
						currentFile.delete();
					} else {
						Log.d("CloudClient", "TrnLog: " + currentFile.getName() + " ... sending failed.");
						return false;
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including an IOException from backupFile, ends the run with false.
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	@Override
	public boolean forceSend() {
		// This preferences file is separate from the per-class one that setSenderSettings reads.
		SharedPreferences prefs = mContext.getSharedPreferences("com_belvinia_cloudclient_Config",
				Context.MODE_PRIVATE);

		String accessKey = prefs.getString(Const.ApiKey, null);
		String apiUrl = prefs.getString(Const.ApiUrl, null);
		boolean res = false;

		// Without a key or URL it returns before any notification is shown.
		if ((accessKey == null) || (apiUrl == null)) {
			return false;
		}

		try {
			Log.d("CloudClient", "Forced TrnLog send started");
			// Must run before hideSendingNotification, because it creates the builder that hide
			// updates. Both use notification id 1, so the result replaces the progress
			// notification.
			displaySendingNotification("Transaction log sync");
			res = send(accessKey, apiUrl);
			hideSendingNotification(res);
			Log.d("CloudClient", "Forced TrnLog send finished");
		} catch (Exception e) {
			hideSendingNotification(false);
			Log.d("CloudClient", "Forced TrnLog sending unsuccessful");
			e.printStackTrace();
		}
		return res;
	}

}
