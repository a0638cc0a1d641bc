/*
 * Uploads NFC log files from the ECRO/NfcLog folder on external storage. A scan event arms
 * mShowResult, so the next send uploads only today's file and reports success or failure to the
 * listener through NfcLogSenderEvent. Otherwise all files go in one batch call, with no events on
 * success or failure. Sent files are appended into the SentNfcLog folder and removed from the
 * source, and the source folder stays locked through SharedFolderAccessor for the whole send;
 * forceSend wraps send with the stored API settings and a progress notification.
 */
package com.belvinia.cloudclientV1.DataSenders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.belvinia.androidlib.Exceptions.ResponseCodeError;
import com.belvinia.androidlib.File.SharedFolderAccessor;
import com.belvinia.androidlib.File.Utils;
import com.belvinia.androidlib.services.NfcScanner.NfcScannerEvent;
import com.belvinia.cloudclientV1.CloudClientFileSenderResponseReceiver;
import com.belvinia.cloudclientV1.Const;
import com.belvinia.cloudclientV1.R;

import java.io.File;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.Locale;

public class NfcLogSender extends Sender {
    private final String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Set by an NfcScanned event and cleared at the end of each send that finds files; it selects
     * the single-file reporting path.
     */
    private boolean mShowResult = false;

    private static final String ECRO_NFC_LOG_PATH = "/ECRO/NfcLog";
    private static final String ECRO_NFC_LOG_SENT_PATH = "/ECRO/SentNfcLog";

    private static final String MSG_FINISHED =
            "CloudClient: NfcLog send finished";

    public NfcLogSender(Context context, Sender.Listener listener) {
        super(context, listener);
        setSenderSettings();
        // Prunes the sent-log folder using the yyyy_MM_dd pattern that also forms the log file
        // names.
        Utils.deleteOldFiles(new File(storagePath, ECRO_NFC_LOG_SENT_PATH), "yyyy_MM_dd", 4, 3);
    }

    @Override
    public String getMsgFinished() {
        return MSG_FINISHED;
    }

    @Override
    public void onUpdateTriggeredByEvent(EventObject eventObj) {
        // Only an NfcScannerEvent named NfcScanned has an effect; any other event is ignored.
        if (eventObj != null && eventObj instanceof NfcScannerEvent) {
            String eventName = ((NfcScannerEvent)eventObj).getEventName();
            switch (eventName) {
                case "NfcScanned":
                    mShowResult = true;
            }
        }
    }

    @Override
    public boolean send(String apiKey, String apiUrl) {
        boolean sendOK = false;
        String logPath = storagePath + ECRO_NFC_LOG_PATH;

        // The early return below does its own unlock and skips the mShowResult reset, so a pending
        // scan flag survives until a send finds files.
        SharedFolderAccessor.lockFolder(logPath);
        try
        {
            List<File> listFiles = Utils.GetFilesList(new File(logPath), new String[0]);

            if (listFiles.size() == 0)
            {
                Log.d("CloudClient", "NfcLog: no files to send.");
                SharedFolderAccessor.unlockFolder(logPath);
                return false;
            }

            Log.d("CloudClient", "NFCLog: " + listFiles.size() + " files to send ...");

            CloudClientFileSenderResponseReceiver fileSender = new CloudClientFileSenderResponseReceiver("NfcLog");
            ArrayList<RequestProperty> RequestProperties = new ArrayList<RequestProperty>();
            RequestProperties.add(new RequestProperty("Data-Descriptor", "NFCLog"));
            RequestProperties.add(new RequestProperty("Content-Type", "application/json; charset=utf-8"));
            final Date currentTime = Calendar.getInstance().getTime();

            // Starts as success and turns false only on a failed current-file send, a failed batch
            // or a caught exception. So in the scan path, when no file matches today's name,
            // nothing is sent and true is returned.
            sendOK = true;

            // Today's file name follows the pattern Nfc_yyyy_MM_dd.json; fixing the formatting
            // locale keeps the name independent of device settings.
            String currentFile = "Nfc_" + new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(currentTime) + ".json";

            if(mShowResult) {
                // Files other than today's stay in the folder for a later batch send.
                for (File fileToSend : listFiles) {
                    if (fileToSend.getName().equals(currentFile)) {
                        CloudClientFileSenderResponseReceiver.SendResult result = fileSender.sendFile(apiKey, apiUrl, RequestProperties, fileToSend);

                        if (result == CloudClientFileSenderResponseReceiver.SendResult.Ok) {
                            // The sent copy is written before the source file is deleted.
                            backupJsonFileAppending(fileToSend, storagePath + ECRO_NFC_LOG_SENT_PATH);
                            fileToSend.delete();

                            NfcLogSenderEvent event = new NfcLogSenderEvent(this, NfcLogSenderEvent.EVENT_NFC_LOG_SENT_OK, fileSender.getJsonResponseStr());
                            onLogSent(event);

                            Log.d("CloudClient", "NfcLog: Current file sending ok.");
                        } else {
                            String jsonResponse = fileSender.getJsonResponseStr();

                            String dialogMsg = mContext.getResources().getString(R.string.communication_error);

                            switch (result) {
                                case CanNotSendFile:
                                    dialogMsg +=  mContext.getResources().getString(R.string.can_not_send_nfc_data);
                                    break;
                                case ResponseCode_400:
                                case NoResponseContent_400:
                                    // A 400 result replaces the communication-error prefix instead
                                    // of appending to it: server_refuse text, a line with 400,
                                    // then the server JSON, or nothing when it is null. Results
                                    // not listed keep just the prefix.
                                    dialogMsg = mContext.getResources().getString(R.string.server_refuse) + "\n400\n" + (jsonResponse != null ? jsonResponse : "");
                                    break;
                                case NoResponseContent:
                                    dialogMsg +=  mContext.getResources().getString(R.string.empty_answer);
                            }

                            NfcLogSenderEvent event = new NfcLogSenderEvent(this, NfcLogSenderEvent.EVENT_NFC_LOG_SENT_FAIL, dialogMsg);
                            onLogSent(event);

                            Log.d("CloudClient", "NfcLog: Current file sending failed.");

                            sendOK = false;
                        }
                    }
                }
            }
            else if(fileSender.sendFiles(apiKey, apiUrl, RequestProperties, listFiles)) {
                Log.d("CloudClient", "NfcLog: Sending ok.");

                backupJsonFilesAppending(listFiles, storagePath + ECRO_NFC_LOG_SENT_PATH);

                for (File fileToDelete : listFiles)
                {
                    fileToDelete.delete();
                }
            } else {
                Log.d("CloudClient", "NfcLog: Sending failed.");

                sendOK = false;
            }
        }
        catch (UnknownHostException e)
        {
            // Network and server errors reach the listener only in scan mode; in batch mode they
            // only make the result false.
            e.printStackTrace();
            sendOK = false;

            if(mShowResult) {
                NfcLogSenderEvent event = new NfcLogSenderEvent(this, NfcLogSenderEvent.EVENT_NFC_LOG_SENT_ERROR, mContext.getResources().getString(R.string.communication_error) + mContext.getResources().getString(R.string.no_internet));
                onLogSent(event);
            }
        }
        catch (ResponseCodeError RCE)
        {
            RCE.printStackTrace();
            sendOK = false;

            if(mShowResult) {
                NfcLogSenderEvent event = new NfcLogSenderEvent(this, NfcLogSenderEvent.EVENT_NFC_LOG_SENT_ERROR, mContext.getResources().getString(R.string.server_refuse) + RCE.getMessage());
                onLogSent(event);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            sendOK = false;

            if(mShowResult) {
                NfcLogSenderEvent event = new NfcLogSenderEvent(this, NfcLogSenderEvent.EVENT_NFC_LOG_SENT_ERROR, mContext.getResources().getString(R.string.communication_error) + e.getMessage());
                onLogSent(event);
            }
        }

        // With this setting on, whatever is still in the folder after the attempt is deleted,
        // whether it was sent or not.
        if (dataSenderSettings.deleteDataAfterSendAlways) {
            deleteFiles(Utils.GetFilesList(new File(logPath), new String[0]));
        }

        // Unlock and flag reset run on every path that got past the empty check, since the catches
        // above take any Exception.
        SharedFolderAccessor.unlockFolder(logPath);
        mShowResult = false;
        return sendOK;
    }

    @Override
    public boolean forceSend() {
        // Key and URL come from this app-private preferences file; if either is missing, nothing
        // is sent, no notification is shown and false is returned.
        SharedPreferences cloudClientConfig = mContext.getSharedPreferences("com_belvinia_cloudclient_Config", Context.MODE_PRIVATE);
        String apiKey = cloudClientConfig.getString(Const.ApiKey, null);
        String apiUrl = cloudClientConfig.getString(Const.ApiUrl, null);

        if ((apiKey != null) && (apiUrl != null)) {
            boolean result = false;
            // Start sending and display notification during send
            try {
                Log.d("CloudClient", "Forced NfcLog send started");
                String dialogMsg = "NFC Transaction log sync";
                displaySendingNotification(dialogMsg);

                result = send(apiKey, apiUrl);
                hideSendingNotification(result);
                Log.d("CloudClient", "Forced NFC send finished");
            } catch (Exception ex) {
                // Reached if the notification calls or send throw; the notification is then closed
                // as failed and false is returned.
                hideSendingNotification(false);
                Log.d("CloudClient", "Forced NFC sending unsuccessful");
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
