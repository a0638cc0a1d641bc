package com.belvinia.cloudclientV1.DataSenders;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.belvinia.androidlib.DataAccess.Reader;
import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.File.Utils;
import com.belvinia.cloudclientV1.DataSenderSettings;
import com.belvinia.cloudclientV1.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * Provides interface for sending different data types with different format. 
 */
public abstract class Sender {
	private Listener mListener;
	public DataSenderSettings dataSenderSettings = new DataSenderSettings();
	Context mContext;
	Notification.Builder mBuilder;
	
	protected void setSenderSettings() {
		SharedPreferencesAccess a = new SharedPreferencesAccess(mContext,
				"com_belvinia_ecroandroid_BizLogicFeaturesConfig_" + this.getClass().getSimpleName());

		dataSenderSettings.sendData = a.getConfigBooleanValue("SendData", true);
		dataSenderSettings.backupSentData = a.getConfigBooleanValue("BackupSentData", true);
		dataSenderSettings.deleteDataAfterSendAlways = a.getConfigBooleanValue("DeleteDataAfterSendingAlways", false);		
	}	
	
	/**
	 * Sends data to API
	 * @return true if data was sent successfully, false otherwise
	 */
	public abstract boolean send(String apiKey, String apiUrl);
	
	/**
	 * Triggered when data update needed by received ECRO event.
	 * Default implementation does nothing. 
	 */
	public void onUpdateTriggeredByEvent(EventObject event){		
	}
	
	/**
	 * Returns the message describing that the sending has finished.
	 */
	public abstract String getMsgFinished();

	public interface Listener {
		public abstract void onLogSent(EventObject event);		
	}	
	
	public Sender(Context context, Listener listener) {
		mContext = context;
		mListener = listener;
	}
	
	public abstract boolean forceSend();
	
	/**
	 * Backups files to specified directory path. If directory doesn't exists, it is automatically created.
	 * @param sourceFiles - files to be backupped
	 * @param destinationDir - destination directory to store files
	 * @throws IOException
	 */
	protected void backupFiles(List<File> sourceFiles, String destinationDir) throws IOException {
		File dir = new File(destinationDir);
		if (!dir.exists()) {
			dir.mkdir();
		}

		for (File src : sourceFiles) {
			File dst = new File(dir, src.getName());
			Utils.copyFile(src, dst);
		}
	}

	/**
	 * Backups single file to specified directory path. If directory doesn't exists, it is automatically created.
	 * @param sourceFile - file to backup
	 * @param destinationDir - destination directory to store file
	 * @throws IOException
	 */
	protected void backupFile(File sourceFile, String destinationDir) throws IOException {
		ArrayList<File> arrayList = new ArrayList<File>();
		arrayList.add(sourceFile);
		backupFiles(arrayList, destinationDir);
	}	
	
	/**
	 * Backups JSON files by appending to the destination file. If directory doesn't exists, it is automatically created.
	 * @param sourceFiles
	 * @param destinationDir
	 */
	protected void backupJsonFilesAppending(List<File> sourceFiles, String destinationDir) {
		File dir = new File(destinationDir);
		if (!dir.exists()) {
			dir.mkdir();
		}

		for (File src : sourceFiles) {
			File dst = new File(dir, src.getName());
			appendJsonFile(src, dst);
		}		
	}
	
	/**
	 * Backups single JSON file by appending to the destination file. If directory doesn't exists, it is automatically created.
	 * @param jsonFile
	 * @param destinationDir
	 */
	protected void backupJsonFileAppending(File jsonFile, String destinationDir) {
		File dir = new File(destinationDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		
		File dst = new File(dir, jsonFile.getName());
		appendJsonFile(jsonFile, dst);
	}	
	
	/**
	 * Removes specified files.
	 * @param sourceFiles - files to be removed
	 */
	protected void deleteFiles(List<File> sourceFiles) {
		if(sourceFiles.size() > 0) {
			for(File file : sourceFiles) {
				file.delete();
			}
		}		
	}
	
	public static void appendJsonFile(File sourceFile, File destinationFile) {
		OutputStreamWriter bw = null;
		FileOutputStream stream = null;
		try {
			boolean appendComma = false;
			if (!destinationFile.exists()) {
				destinationFile.createNewFile();
				stream = new FileOutputStream(destinationFile, false);
				bw = new OutputStreamWriter(stream, "UTF-8");
			} else {
				appendComma = true;
				stream = new FileOutputStream(destinationFile, true);
				bw = new OutputStreamWriter(stream, "UTF-8");
			}
			if (appendComma) {
				bw.append(',');
			}
			FileInputStream instream = new FileInputStream(sourceFile);
			bw.append(Reader.read(instream));
			bw.flush();
			stream.flush();
			stream.getFD().sync();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (bw != null)
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Displays notification about occurring send operation.
	 */
	protected void displaySendingNotification(String message) {
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(
				Context.NOTIFICATION_SERVICE);
		mBuilder = new Notification.Builder(mContext);
		mBuilder.setContentTitle(message)
					.setContentText("Sending in progress")
					.setPriority(Notification.PRIORITY_MAX)
					.setVibrate(new long[0])
					.setSmallIcon(R.drawable.ic_notification);
		mBuilder.setProgress(0, 0, true);
		Notification notif = mBuilder.build();
		notificationManager.notify(1, notif);
	}	

	/**
	 * Updates the sending notification with the result of the send operation.
	 */
	protected void hideSendingNotification(boolean isSuccessful) {
		String statusMessage = isSuccessful ? "Sending completed" : "Sending failed";
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(
				Context.NOTIFICATION_SERVICE);
		mBuilder.setContentText(statusMessage).setProgress(0, 0, false);
		Notification notification = mBuilder.build();
		notificationManager.notify(1, notification);
	}	
	
	protected void onLogSent(EventObject event){
		if (mListener != null) {
			mListener.onLogSent(event);
		}
	}
}
