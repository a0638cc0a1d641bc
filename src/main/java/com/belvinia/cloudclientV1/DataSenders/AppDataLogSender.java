/*
 * Uploads JSON log files from the AppDataLog folder on external storage to the cloud, one file per
 * request. Each sent file is first passed to backupJsonFileAppending for the SentAppDataLog folder
 * and then deleted. The constructor loads sender settings and prunes that sent folder. send holds
 * the SharedFolderAccessor lock on the upload folder while it lists, uploads and deletes files.
 * forceSend reads the API key and URL from the cloud client preferences and wraps send in a
 * sending notification.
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

public class AppDataLogSender extends Sender {

    private static final String ECRO_APP_DATA_LOG_PATH = "/ECRO/AppDataLog";
    private static final String ECRO_APP_DATA_LOG_SENT_PATH = "/ECRO/SentAppDataLog";
    private static final String MSG_FINISHED = "CloudClient: App data log send finished";
    private static final String TAG_APP_DATA_LOG = "App data log";
    private static final String LOG_TAG = "CloudClient";

    /**
     * The field initializer runs after the Sender constructor returns and before this
     * constructor's body, so storagePath is already set when the sent-folder path is built below.
     */
    String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    public AppDataLogSender(Context context, Listener serviceNotifier) {
        super(context, serviceNotifier);
        // Setting content sender settings.

        setSenderSettings();
        // Cleaning sent logs directory.
        File sentLogsDir =  new File(storagePath, ECRO_APP_DATA_LOG_SENT_PATH);
        Utils.deleteOldFiles(sentLogsDir, "yyyy_MM_dd", 8, 3);
    }

    @Override
    public String getMsgFinished() {
        return MSG_FINISHED;
    }

    @Override
    public boolean send(String apiKey, String apiUrl) {
        String logsFolderPath = storagePath + ECRO_APP_DATA_LOG_PATH;
        // The lock covers listing, uploading and deleting; the empty-folder return and the final
        // return both unlock it.
        SharedFolderAccessor.lockFolder(logsFolderPath);
        boolean hasErrors = false;
        try {
            List<File> filesToSend = Utils.GetFilesList(new File(logsFolderPath), new String[0]);
            // An empty folder returns false, the same value as a failed send, and skips the
            // deleteDataAfterSendAlways cleanup below.
            if (filesToSend.size() == 0) {
                Log.d(LOG_TAG, TAG_APP_DATA_LOG + ": no files to send.");
                SharedFolderAccessor.unlockFolder(logsFolderPath);
                return false;
            }

            Log.d(LOG_TAG, TAG_APP_DATA_LOG + ": " + filesToSend.size() + " files to send ...");
            //Creating list of request properties.
            ArrayList<RequestProperty> requestPropertyList = new ArrayList<>();
            requestPropertyList.add(new RequestProperty("Data-Descriptor", TAG_APP_DATA_LOG));
            requestPropertyList.add(new RequestProperty("Content-Type", "application/json; charset=utf-8"));

            CloudClientFileSender fileSender = new CloudClientFileSender(TAG_APP_DATA_LOG);
            // Example: with five files where the third upload fails, the first two are backed up
            // and deleted, the loop stops, the last three stay in the folder and send returns
            // false.
            for (File file : filesToSend) {
                //Sending each file, stopping at the first failure.
                if (fileSender.sendSingleFile(apiKey, apiUrl, requestPropertyList, file)) {
                    //Backing up successfully sent file into the sent logs directory.
                    backupJsonFileAppending(file, storagePath + ECRO_APP_DATA_LOG_SENT_PATH);
                    // The delete follows the backup call, so a sent file leaves the upload folder
                    // only after it has been handed to the sent folder.
                    file.delete();
                }
                else {
                    hasErrors = true;
                    break;
                }
            }
            Log.d(LOG_TAG, TAG_APP_DATA_LOG + (!hasErrors ? ": Sending ok." : ": Sending failed."));
        } catch (Exception e){
            e.printStackTrace();
            hasErrors = true;
        }
        // This cleanup runs after success, failure or a caught exception, and it re-reads the
        // folder, so files left unsent after a break are removed as well.
        if (dataSenderSettings.deleteDataAfterSendAlways)
            deleteFiles(Utils.GetFilesList(new File(logsFolderPath), new String[0]));
        SharedFolderAccessor.unlockFolder(logsFolderPath);
        return !hasErrors;
    }

    /**
     * Force all App data logs to be send to the server regardless of any configured restrictions. Send is performed immediatelly.
     *
     * @return true if send to server successfully, else false.
     */
    @Override
    public boolean forceSend() {
        // If the key or the URL is missing, no notification is shown and false is returned.
        SharedPreferences preferences = mContext.getSharedPreferences("com_belvinia_cloudclient_Config", Context.MODE_PRIVATE);
        String apiKey = preferences.getString(Const.ApiKey, null);
        String apiUrl = preferences.getString(Const.ApiUrl, null);
        if (apiKey != null && apiUrl != null) {
            boolean success = false;
            try {
                Log.d(LOG_TAG, "Forced " + TAG_APP_DATA_LOG + " send started");
                displaySendingNotification(TAG_APP_DATA_LOG + " sync");
                success = send(apiKey, apiUrl);
                hideSendingNotification(success);
                Log.d(LOG_TAG, "Forced " + TAG_APP_DATA_LOG + " send finished");
            } catch (Exception e) {
                // Hides the notification as failed so it is not left showing when send or the
                // notification calls throw.
                hideSendingNotification(false);
                Log.d(LOG_TAG, "Forced " + TAG_APP_DATA_LOG + " sending unsuccessful");
                e.printStackTrace();
            }
            return success;
        }
        return false;
    }
}
