/*
 * Uploads report files from ECRO/Reports one at a time, moving each confirmed file into
 * ECRO/SentReports before the next is tried. The source folder is locked only around each listing,
 * upload and move, not across the whole run, and the destination only while a file is moved. Two
 * flags record which locks are held, so the finally block releases exactly those. Sending stops at
 * the first failed file and raises no events; forceSend adds the stored API settings and a
 * progress notification.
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

public class ReportSender extends Sender {

    private static final String ECRO_REPORTS_PATH = "/ECRO/Reports";
    private static final String ECRO_REPORTS_SENT_PATH = "/ECRO/SentReports";

    private static final String MSG_FINISHED =
            "CloudClient: Report send finished";

    public ReportSender(Context context, Sender.Listener listener) {
        super(context, listener);
    }

    @Override
    public String getMsgFinished() {
        return MSG_FINISHED;
    }

    @Override
    public boolean send(String apiKey, String apiUrl) {
        boolean sendOK = false;

        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();

        String sourcePath = storagePath + ECRO_REPORTS_PATH;
        String destPath = storagePath + ECRO_REPORTS_SENT_PATH;

        // True only while the matching folder lock is held; the finally block reads them to unlock
        // after an exception.
        boolean sourceFolderLocked = false;
        boolean destFolderLocked = false;

        try
        {
            SharedFolderAccessor.lockFolder(sourcePath);
            sourceFolderLocked = true;
            List<File> listFiles = Utils.GetFilesList(new File(sourcePath), new String[0]);
            SharedFolderAccessor.unlockFolder(sourcePath);
            sourceFolderLocked = false;

            if (listFiles.size() == 0)
            {
                Log.d("CloudClient", "Reports: no files to send.");
                // An empty folder returns false; the lock was already released, so finally has
                // nothing to undo.
                return sendOK;
            }

            Log.d("CloudClient", "Reports: " + listFiles.size() + " files to send ...");

            ArrayList<RequestProperty> RequestProperties = new ArrayList<RequestProperty>();
            RequestProperties.add(new RequestProperty("Data-Descriptor", "Report"));
            RequestProperties.add(new RequestProperty("Content-Type", "application/json; charset=utf-8"));
            CloudClientFileSender fileSender = new CloudClientFileSender("Reports");

            sendOK = true;
            for (File currentFile : listFiles)
            {
                // The source lock is dropped between steps, so it is held only for each upload and
                // each move.
                SharedFolderAccessor.lockFolder(sourcePath);
                sourceFolderLocked = true;
                boolean sentOK = fileSender.sendSingleFile(apiKey, apiUrl, RequestProperties, currentFile);
                SharedFolderAccessor.unlockFolder(sourcePath);
                sourceFolderLocked = false;

                if (sentOK)
                {
                    SharedFolderAccessor.lockFolder(sourcePath);
                    sourceFolderLocked = true;
                    // The source is locked before the destination and released in reverse order.
                    SharedFolderAccessor.lockFolder(destPath);
                    destFolderLocked = true;

                    // The copy is made before deletion, so an exception in backupFile leaves the
                    // source file in place.
                    backupFile(currentFile, destPath);
                    currentFile.delete();

                    SharedFolderAccessor.unlockFolder(destPath);
                    destFolderLocked = false;
                    SharedFolderAccessor.unlockFolder(sourcePath);
                    sourceFolderLocked = false;
                }
                else
                {
                    sendOK = false;
                    // Stops at the first failure. With three files where the second fails, the
                    // first is already moved, the third is never tried and false is returned.
                    break;
                }
            }

            Log.d("CloudClient", (sendOK ? "Reports: Sending ok." : "Reports: Sending failed."));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            sendOK = false;
        }
        finally {
            if (destFolderLocked) {
                SharedFolderAccessor.unlockFolder(destPath);
            }
            if (sourceFolderLocked) {
                SharedFolderAccessor.unlockFolder(sourcePath);
            }
        }

        return sendOK;
    }

    @Override
    public boolean forceSend() {
        // Without a stored key and URL, returns false with no notification or send.
        SharedPreferences cloudClientConfig = mContext.getSharedPreferences("com_belvinia_cloudclient_Config", Context.MODE_PRIVATE);
        String apiKey = cloudClientConfig.getString(Const.ApiKey, null);
        String apiUrl = cloudClientConfig.getString(Const.ApiUrl, null);

        if ((apiKey != null) && (apiUrl != null)) {
            boolean result = false;
            // Start sending and display notification during send
            try {
                Log.d("CloudClient", "Forced Reports send started");
                String dialogMsg = "Reports sync";
                displaySendingNotification(dialogMsg);

                result = send(apiKey, apiUrl);
                hideSendingNotification(result);
                Log.d("CloudClient", "Forced Reports send finished");
            } catch (Exception ex) {
                // Any exception from the notification calls or send closes the notification as
                // failed and returns false.
                hideSendingNotification(false);
                Log.d("CloudClient", "Forced Reports sending unsuccessful");
                ex.printStackTrace();
            }

            return result;
        }
        else
        {
            return false;
        }
    }
}
