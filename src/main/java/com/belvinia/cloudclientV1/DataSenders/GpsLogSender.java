/*
 * Uploads JSON GPS log files from the GpsLog folder on external storage to the cloud, one file per
 * request, and deletes each file once its upload succeeds. Unlike AppDataLogSender, it keeps no
 * copy of sent files. Its constructor deletes the whole SentGpsLog folder and calls
 * Utils.deleteOldFiles on the upload folder itself. send holds the SharedFolderAccessor lock on
 * the upload folder throughout. forceSend reads the API key and URL from the cloud client
 * preferences and wraps send in a sending notification.
 */
package com.belvinia.cloudclientV1.DataSenders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.belvinia.androidlib.File.SharedFolderAccessor;
import com.belvinia.androidlib.File.Utils;
import com.belvinia.cloudclientV1.CloudClientFileSender;
import com.belvinia.cloudclientV1.Const;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GpsLogSender extends Sender {

    private static final String MSG_FINISHED = "CloudClient: GPS log send finished";
    private static final String TAG_GPS_LOG = "GPS log";
    private static final String ECRO_GPS_LOG_PATH = "/ECRO/GpsLog";
    private static final String ECRO_GPS_LOG_SENT_PATH = "/ECRO/SentGpsLog";
    private static final String LOG_TAG = "CloudClient";

    private final String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private boolean mGpsLogsFolderLockedByGpsLogSender = false;

    public GpsLogSender(Context context, Listener serviceNotifier) {
        super(context, serviceNotifier);
        // Setting content sender settings.
        setSenderSettings();

        File sentLogsDir =  new File(storagePath, ECRO_GPS_LOG_SENT_PATH);
        // The SentGpsLog folder is removed with all its contents each time a GpsLogSender is
        // constructed.
        Utils.deleteFolderWithContents(sentLogsDir);
        File oldLogsDir =  new File(storagePath, ECRO_GPS_LOG_PATH);
        // Pruning targets the upload folder, so files here may be removed before they are ever
        // sent; it uses the same date pattern as AppDataLogSender but 4 where that class passes 8.
        Utils.deleteOldFiles(oldLogsDir, "yyyy_MM_dd", 4, 3);
    }

    @Override
    public String getMsgFinished() {
        return MSG_FINISHED;
    }

    @Override
    public boolean send(String apiKey, String apiUrl) {
        String logsFolderPath = storagePath + ECRO_GPS_LOG_PATH;
        // The lock covers listing, uploading and deleting; the empty-folder return and the final
        // return both unlock it.
        SharedFolderAccessor.lockFolder(logsFolderPath);
        boolean hasErrors = false;
        try {
            List<File> filesToSend = Utils.GetFilesList(new File(logsFolderPath), new String[0]);
            // An empty folder returns false, like a failure, and skips the cleanup below.
            if (filesToSend.size() == 0) {
                Log.d(LOG_TAG, TAG_GPS_LOG + ": no files to send.");
                SharedFolderAccessor.unlockFolder(logsFolderPath);
                return false;
            }

            Log.d(LOG_TAG, TAG_GPS_LOG + ": " + filesToSend.size() + " files to send ...");
            //Creating list of request properties.
            ArrayList<RequestProperty> requestPropertyList = new ArrayList<>();
            requestPropertyList.add(new RequestProperty("Data-Descriptor", TAG_GPS_LOG));
            requestPropertyList.add(new RequestProperty("Content-Type", "application/json; charset=utf-8"));

            CloudClientFileSender fileSender = new CloudClientFileSender(TAG_GPS_LOG);
            for (File file : filesToSend) {
                //Sending each file, stopping at the first failure.
                if (fileSender.sendSingleFile(apiKey, apiUrl, requestPropertyList, file)) {
                    // The file is deleted straight after a successful upload, with no backup.
                    file.delete();
                }
                else {
                    hasErrors = true;
                    break;
                }
            }
            Log.d(LOG_TAG, TAG_GPS_LOG + (!hasErrors ? ": Sending ok." : ": Sending failed."));
        } catch (Exception e){
            e.printStackTrace();
            hasErrors = true;
        }
        // This runs after success, failure or a caught exception, and it re-reads the folder, so
        // files left after a failed upload are also removed.
        if (dataSenderSettings.deleteDataAfterSendAlways)
            deleteFiles(Utils.GetFilesList(new File(logsFolderPath), new String[0]));
        SharedFolderAccessor.unlockFolder(logsFolderPath);
        return !hasErrors;
    }

    /**
     * Force all GPS logs to be send to the server regardless of any configured restrictions. Send is performed immediatelly.
     *
     * @return true if send to server successfully, else false.
     */
    @Override
    public boolean forceSend() {
        SharedPreferences preferences = mContext.getSharedPreferences("com_belvinia_cloudclient_Config", Context.MODE_PRIVATE);
        String apiKey = preferences.getString(Const.ApiKey, null);
        String apiUrl = preferences.getString(Const.ApiUrl, null);
        // If the key or the URL is missing, no notification is shown and false is returned.
        if (apiKey != null && apiUrl != null) {
            boolean success = false;
            try {
                Log.d(LOG_TAG, "Forced " + TAG_GPS_LOG + " send started");
                displaySendingNotification(TAG_GPS_LOG + " sync");
                success = send(apiKey, apiUrl);
                hideSendingNotification(success);
                Log.d(LOG_TAG, "Forced " + TAG_GPS_LOG + " send finished");
            } catch (Exception e) {
                hideSendingNotification(false);
                Log.d(LOG_TAG, "Forced " + TAG_GPS_LOG + " sending unsuccessful");
                e.printStackTrace();
            }
            return success;
        }
        return false;
    }
}
