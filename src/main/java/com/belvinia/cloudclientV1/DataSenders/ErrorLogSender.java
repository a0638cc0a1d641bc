/*
 * Uploads crash log files, grouped by ErrorLogFiles.getCrashList, to the cloud as CSV with one
 * request per group of files. A group's files are deleted only when its request succeeds.
 * setSenderSettings decides from two preference stores whether error logs are sent. forceSend
 * reads the API key and URL from the cloud client preferences and runs send inside a sending
 * notification.
 */
package com.belvinia.cloudclientV1.DataSenders;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.Logging.ErrorLog.Crashes;
import com.belvinia.androidlib.Logging.ErrorLog.ErrorLogFiles;
import com.belvinia.cloudclientV1.CloudClientFileSender;
import com.belvinia.cloudclientV1.Const;

import java.io.File;
import java.util.ArrayList;

public class ErrorLogSender extends Sender {

    private static final String MSG_FINISHED = "CloudClient: ErrorLog send finished";
    private static final String TAG = "CloudClient";
    private static final String ERROR_LOG_SENT_PATH = "/SentErrorLog";

    public ErrorLogSender(Context context, Listener serviceNotifier) {
        super(context, serviceNotifier);
        // Setting content sender settings.
        setSenderSettings();
    }

    @Override
    public String getMsgFinished() {
        return MSG_FINISHED;
    }

    @Override
    public void setSenderSettings() {
        super.setSenderSettings();
        // This flag from the SendErrorLogs store is passed as the fallback for the per-class
        // SendData setting below.
        boolean isEnabledByLogParams = new SharedPreferencesAccess(mContext, "SendErrorLogs").getConfigBooleanValue("is_enabled", false);
        // getSimpleName yields ErrorLogSender, so the store name ends in that class name; a
        // subclass would read its own store.
        SharedPreferencesAccess preferences = new SharedPreferencesAccess(mContext, "com_belvinia_ecroandroid_BizLogicFeaturesConfig_" + getClass().getSimpleName());
        dataSenderSettings.sendData = preferences.getConfigBooleanValue("SendData", isEnabledByLogParams);
    }

    @Override
    public boolean send(String apiKey, String apiUrl) {
        // The crash list is fetched anew on each call, so every send sees the files present at
        // that moment.
        return send(apiKey, apiUrl, ErrorLogFiles.getCrashList());
    }

    /**
     * Force all error logs to be send to the server regardless of any configured restrictions. Send is performed immediatelly.
     *
     * @return true if send to server successfully, else false.
     */
    @Override
    public boolean forceSend() {
        SharedPreferences preferences = mContext.getSharedPreferences("com_belvinia_cloudclient_Config", Context.MODE_PRIVATE);
        String apiKey = preferences.getString(Const.ApiKey, null);
        String apiUrl = preferences.getString(Const.ApiUrl, null);
        if (apiKey != null && apiUrl != null) {
            boolean success = false;
            try {
                Log.d(TAG, "Forced TrnLog send started");
                displaySendingNotification("Error log sync");
                success = send(apiKey, apiUrl);
                hideSendingNotification(success);
                Log.d(TAG, "Forced ErrorLog send finished");
            } catch (Exception e) {
                hideSendingNotification(false);
                Log.d(TAG, "Forced ErrorLog sending unsuccessful");
                e.printStackTrace();
            }
            return success;
        }
        return false;
    }

    /**
     * Unlike the folder-based senders, a failed group does not stop the loop; later groups are
     * still tried. The result is true only when the list is non-empty and every group succeeds.
     * Example: with two groups where the first fails and the second succeeds, only the second
     * group's files are deleted and false is returned.
     */
    private boolean send(String apiKey, String apiUrl, ArrayList<Crashes> crashList) {
        try {
            // An empty crash list returns false, the same value as a failure.
            if (crashList.size() == 0) {
                Log.d(TAG, "ErrorLog: no files to send.");
                return false;
            }

            // Creating list of request properties.
            ArrayList<RequestProperty> requestPropertyList = new ArrayList<>();
            requestPropertyList.add(new RequestProperty("Data-Descriptor", "ErrorLog"));
            requestPropertyList.add(new RequestProperty("Content-Type", "application/csv; charset=utf-8"));

            boolean result = true;
            for (Crashes crash: crashList) {
                for (ArrayList<File> crashFiles : crash.crashList) {

                    Log.d(TAG, "ErrorLog: " + crashFiles.size() + " files to send ...");
                    CloudClientFileSender fileSender = new CloudClientFileSender("ErrorLog");
                    // All files of one group go out in a single sendFiles call, so the group
                    // succeeds or fails as a whole.
                    Boolean resultFile = fileSender.sendFiles(apiKey, apiUrl, requestPropertyList, crashFiles);
                    if (resultFile) {
                        Log.d(TAG, "ErrorLog: Sending ok.");
                        for (File file : crashFiles)
                            file.delete();
                    } else {
                        Log.d(TAG, "ErrorLog: Sending failed.");
                        result = false;
                    }
                }
            }
            return result;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
