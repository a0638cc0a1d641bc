/*
 * Uploads SAF-T report files from the miniPOS storage folder on external storage, keyed by the
 * "SAFTReport" sync id. start lists the folder under SharedFolderAccessor's lock and requests the
 * current id. Each reply arrives through processData. A file that the reply confirms is first
 * copied into the SentReports folder, then deleted. A file that is not confirmed is sent, and the
 * id is requested again. The list and index fields hold the progress between replies, and finish
 * ends the run and notifies the listener.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange;

import android.os.Environment;
import android.util.Log;

import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.SyncId;
import com.belvinia.androidlib.File.SharedFolderAccessor;
import com.belvinia.androidlib.File.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class SAFTReportSender extends DataProcessorBase {
    private final String TAG = "SAFTReportSender";
    private final String SyncIdName_SAFTReport = "SAFTReport";

    State mState = State.Idle;
    protected DataProcessorBase.Listener mListener;

    private enum State {
        Idle,
        AnswerOnGetSyncId_Before_FileSend,
        AnswerOnGetSyncId_After_FileSend
    }

    /**
     * Files are read from here, and confirmed ones are moved to the SentReports path below through
     * backupFile.
     */
    private static final String SAF_T_REPORT_PATH = "/miniPOS/SAF_T_STORAGE/SAF_T/Reports"; ///< Folder for storing xml log file
    private static final String SAF_T_REPORT_SENT_PATH = "/miniPOS/SAF_T_STORAGE/SAF_T/SentReports"; ///< Folder where sent files are stored

    private List<File> mSAFTReportFileList;
    private int mSAFTReportFileListIndex;

    public SAFTReportSender(DataProcessorBase.Listener listener, Protocol_DataExchange dataExchange, Gson gson) {
        super(dataExchange, gson);
        mListener = listener;
    }

    @Override
    public void start() {
        String saft_report_folder = Environment.getExternalStorageDirectory().getAbsolutePath() + SAF_T_REPORT_PATH;
        SharedFolderAccessor.lockFolder(saft_report_folder);
        // A new String[0] is passed here, as in the report and QR senders, so the whole folder
        // listing is taken.
        mSAFTReportFileList = Utils.GetFilesList(new File(saft_report_folder), new String[0]);
        SharedFolderAccessor.unlockFolder(saft_report_folder);

        Log.d(TAG, "" + mSAFTReportFileList.size() + " files found to send.");
        mSAFTReportFileListIndex = 0;

        // Both waiting states lead to the same handler, so a reply arriving before any file was
        // sent is processed exactly like one arriving after a send.
        mState = State.AnswerOnGetSyncId_Before_FileSend;
        if (!sendCommandGetSyncId(SyncIdName_SAFTReport)) {
            finish();
        }
    }

    @Override
    public void processData(JSONObject data) {

        switch (mState) {
            case Idle:
                // do nothing
                break;
            case AnswerOnGetSyncId_Before_FileSend:
            case AnswerOnGetSyncId_After_FileSend:
                processAnswerOnGetSyncId(data);
                break;
        }
    }

    private void processAnswerOnGetSyncId(JSONObject data) { // BEFORE / AFTER SendSmallFile

        // The path is rebuilt on every reply so that the same lock key is used as in start.
        String saft_report_folder = Environment.getExternalStorageDirectory().getAbsolutePath() + SAF_T_REPORT_PATH;

        SyncId syncId = getSyncId(data);
        if (syncId == null) {
            Log.d(TAG, "Missing SyncId.");
            mListener.onDataProcessingError();
            finish();
            return;
        }

        if (!syncId.name.equals(SyncIdName_SAFTReport)) {
            Log.d(TAG, "Requested SyncId name '" + SyncIdName_SAFTReport + "', received '" + syncId.name + "'.");
            mListener.onDataProcessingError();
            finish();
            return;
        }

        if (mSAFTReportFileList.size() == 0) {
            Log.d(TAG, "No files to send.");
            finish();
            return;
        } else {

            // Example with three files where the peer already holds the first: the first reply
            // matches file 0, so it is backed up and deleted and the index moves to 1; file 1 does
            // not match, so it is sent, the id is requested and the loop breaks.
            while (true) {
                File sendFile = mSAFTReportFileList.get(mSAFTReportFileListIndex);
                SyncId fileSyncId = getSyncId(SyncIdName_SAFTReport, sendFile);

                if (syncId.id.equals(fileSyncId.id)) { // file is already on POS

                    // The lock spans both the copy and the delete, so the folder never holds a
                    // half-moved file while it is locked.
                    SharedFolderAccessor.lockFolder(saft_report_folder);

                    // When backupFile returns false the file is neither deleted nor counted, and
                    // the run ends.
                    if (!backupFile(sendFile, Environment.getExternalStorageDirectory().getAbsolutePath() + SAF_T_REPORT_SENT_PATH)) { // copy to the sent folder first
                        finish();
                        SharedFolderAccessor.unlockFolder(saft_report_folder);
                        return;
                    }
                    sendFile.delete();                 // and delete
                    SharedFolderAccessor.unlockFolder(saft_report_folder);

                    // The index advances only after a successful backup and delete.
                    mSAFTReportFileListIndex++;

                    if (mSAFTReportFileListIndex >= mSAFTReportFileList.size()) {
                        Log.d(TAG, "Finished");
                        finish();
                        return;
                    }
                } else {
                    mState = State.AnswerOnGetSyncId_After_FileSend;
                    // The id sent with the file is built from the sync name and the file name.
                    if (!sendSmallFile(TAG, sendFile, new SyncId(SyncIdName_SAFTReport, sendFile.getName()))) {
                        finish();
                        return;
                    }

                    // If this request fails, the file has already gone out but stays on disk until
                    // a later run confirms it.
                    if (!sendCommandGetSyncId(SyncIdName_SAFTReport)) {
                        finish();
                    }

                    break;
                }
            }
        }
    }

    @Override
    protected void finish() {
        super.finish();
        mListener.onFinish();
    }
}
