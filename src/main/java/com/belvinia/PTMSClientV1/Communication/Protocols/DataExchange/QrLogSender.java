/*
 * Uploads each file found in the QR log folder on external storage through Protocol_DataExchange,
 * and deletes a local file once the peer's sync id matches it. start lists the folder and asks for
 * the current "QrLog" sync id. Each reply comes back through processData, and
 * processAnswerOnGetSyncId then either deletes confirmed files or sends the next file and asks
 * again. The file list and its index are the state shared between these calls, so start must run
 * before any reply is handled.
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

public class QrLogSender extends DataProcessorBase {
    private final String TAG = "QrLogSender";
    private final String SyncIdName_QrLog = "QrLog";
    private static final String QR_LOG_PATH = "/ECRO/QrLog"; ///< Folder for QR log files

    State mState = State.Idle;
    protected DataProcessorBase.Listener mListener;

    private enum State {
        Idle,
        AnswerOnGetSyncId_Before_FileSend,
        AnswerOnGetSyncId_After_FileSend
    }

    /**
     * This snapshot is taken in start, so files added later are not seen in this run;
     * mQrLogFileListIndex points at the file whose confirmation is awaited.
     */
    private List<File> mQrLogFileList;
    private int mQrLogFileListIndex;

    public QrLogSender(DataProcessorBase.Listener listener, Protocol_DataExchange dataExchange, Gson gson) {
        super(dataExchange, gson);
        mListener = listener;
    }

    @Override
    public void start() {
        String qrLogFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + QR_LOG_PATH;
        SharedFolderAccessor.lockFolder(qrLogFolder);
        mQrLogFileList = Utils.GetFilesList(new File(qrLogFolder), new String[0]);
        SharedFolderAccessor.unlockFolder(qrLogFolder);

        Log.d(TAG, "" + mQrLogFileList.size() + " files found to send.");
        mQrLogFileListIndex = 0;

        // The state is set before the request so that the reply is routed to
        // processAnswerOnGetSyncId.
        mState = State.AnswerOnGetSyncId_Before_FileSend;
        if (!sendCommandGetSyncId(SyncIdName_QrLog)) {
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

        String qrLogFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + QR_LOG_PATH;

        SyncId syncId = getSyncId(data);
        if (syncId == null) {
            Log.d(TAG, "Missing SyncId.");
            mListener.onDataProcessingError();
            finish();
            return;
        }

        if (!syncId.name.equals(SyncIdName_QrLog)) {
            Log.d(TAG, "Requested SyncId name '" + SyncIdName_QrLog + "', received '" + syncId.name + "'.");
            mListener.onDataProcessingError();
            finish();
            return;
        }

        // This check comes after the reply is validated, so even with no files one sync-id round
        // trip happens before finishing.
        if (mQrLogFileList.size() == 0) {
            Log.d(TAG, "No files to send.");
            finish();
            return;
        } else {

            // With files a and b: a reply that does not match a sends a and breaks; the next reply
            // carries a's id, so a is deleted, the index becomes 1 and b is sent; the reply with
            // b's id deletes b, the index 2 reaches size 2 and finish runs.
            while (true) {
                File sendFile = mQrLogFileList.get(mQrLogFileListIndex);
                SyncId fileSyncId = getSyncId(SyncIdName_QrLog, sendFile, true);

                if (syncId.id.equals(fileSyncId.id)) { // file is already on POS
                    SharedFolderAccessor.lockFolder(qrLogFolder);
                    sendFile.delete();
                    SharedFolderAccessor.unlockFolder(qrLogFolder);
                    mQrLogFileListIndex++;

                    if (mQrLogFileListIndex >= mQrLogFileList.size()) {
                        Log.d(TAG, "Finished");
                        finish();
                        return;
                    }
                } else {
                    mState = State.AnswerOnGetSyncId_After_FileSend;
                    // The id sent with the file is built the same way as fileSyncId, so the peer's
                    // next reply can match it in the loop.
                    if (!sendSmallFile(TAG, sendFile, getSyncId(SyncIdName_QrLog, sendFile, true))) {
                        finish();
                        return;
                    }

                    // Only one file is in flight at a time; the loop breaks here and resumes when
                    // the reply reaches processData.
                    if (!sendCommandGetSyncId(SyncIdName_QrLog)) {
                        finish();
                    }

                    break;
                }
            }
        }
    }

    @Override
    protected void finish() {
        // Error paths call onDataProcessingError before finish, so the listener then receives both
        // calls.
        super.finish();
        mListener.onFinish();
    }
}
