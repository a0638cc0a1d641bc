/*
 * Base for the log uploaders, holding the context and one notification builder that the progress
 * and result methods share. showProgress must run before showResult, because showResult reuses the
 * builder that showProgress creates. Both methods post with notification id 1, so the result
 * replaces the progress entry.
 */
package com.belvinia.cloudclientV1.logs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.belvinia.androidlib.files.FileUtils;
import com.belvinia.cloudclientV1.AppResources;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class LogSender {
	Context context;
	Notification.Builder notificationBuilder;

	public LogSender(Context ctx) {
		context = ctx;
	}

	public abstract void sendForced();

	protected void showProgress(String msg)
	{

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new Notification.Builder(context);
		notificationBuilder.setContentTitle(msg)
				.setContentText("Sending in progress")
				.setPriority(Notification.PRIORITY_MAX)
				.setVibrate(new long[0])
				.setSmallIcon(AppResources.DrawableRes.ic_notification);
		// A maximum and progress of 0 with the indeterminate flag set give a spinning bar with no
		// percentage.
		notificationBuilder.setProgress(0, 0, true);
		notificationManager.notify(1, notificationBuilder.build());

	}

	abstract public void sendAll(String key, String address);

	protected void copyFiles(List<File> files, String destPath) throws IOException {
		File destFolder = new File(destPath);
		// mkdir creates only the last folder, so the parent of destPath must already exist.
		if(!destFolder.exists()) destFolder.mkdir();
		for(File file : files) {
			File destFile = new File(destFolder, file.getName());
			FileUtils.copyFile(file, destFile);
		}
	}

	protected void showResult(boolean ok)
	{
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder.setContentText(ok ? "Sending completed" : "Sending failed")
						.setProgress(0, 0, false);
		notificationManager.notify(1, notificationBuilder.build());
	}
}
