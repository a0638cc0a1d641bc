/*
 * Uploads every file in the app data log folder one at a time, steered by the server's answers to
 * GetSyncId requests for the AppDataLog name. start lists the folder and sends the first request.
 * Each answer reaches processAnswerOnGetSyncId through processData. If the answer's id matches the
 * current file, that file is deleted; otherwise the file is sent with a SetSyncId command and the
 * server is asked again. The file list and its index carry over between answers, and each failure,
 * as well as reaching the end of the list, leads to finish, which stops the protocol timer and
 * reports onFinish.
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

public class AppDataLogSender extends DataProcessorBase {

    private final String TAG = "AppDataLogSender";
    private final static String mStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String APP_DATA_LOG_PATH = "/ECRO/AppDataLog";
    private final String SyncIdName_AppDataLog = "AppDataLog";

    /**
     * processData handles both answer states the same way; the states only record whether a file
     * has already been sent in this exchange, and Idle ignores incoming data.
     */
    private enum State {
        Idle,
        AnswerOnGetSyncId_Before_FileSend,
        AnswerOnGetSyncId_After_FileSend,
    }

    State mState = State.Idle;

    private int mAppDataLogFileListIndex;

    private List<File> mAppDataLogFileList;

    protected Listener mListener;

    public AppDataLogSender(Listener dataProcessorListener, Protocol_DataExchange dataExchangeProtocol, Gson gson) {
        super(dataExchangeProtocol, gson);
        mListener = dataProcessorListener;
    }

    @Override
    public void start() {
        SharedFolderAccessor.lockFolder(mStoragePath + APP_DATA_LOG_PATH);
        // The list is taken once per start, so files added later wait for the next run, and the
        // folder lock is held only while listing.
        mAppDataLogFileList = Utils.GetFilesList(new File(mStoragePath + APP_DATA_LOG_PATH), new String[0]);
        SharedFolderAccessor.unlockFolder(mStoragePath + APP_DATA_LOG_PATH);
        Log.d(TAG, (mAppDataLogFileList.size()) + " files found to send.");
        mAppDataLogFileListIndex = 0;

        mState = State.AnswerOnGetSyncId_Before_FileSend;
        // If the request cannot be sent, no answer will arrive, so the run ends here instead of
        // waiting.
        if (!sendCommandGetSyncId(SyncIdName_AppDataLog)) {
            finish();
            return;
        }
    }

    private void processAnswerOnGetSyncId(JSONObject data) {
        SyncId syncId = getSyncId(data);
        if (syncId == null) {
            Log.d(TAG, "Missing SyncId.");
            mListener.onDataProcessingError();
            finish();
            return;
        }

        if (!syncId.name.equals(SyncIdName_AppDataLog)) {
            Log.d(TAG, "Requested SyncId name '" + SyncIdName_AppDataLog + "', received '" + syncId.name + "'.");
            mListener.onDataProcessingError();
            finish();
            return;
        }

        if (mAppDataLogFileList.size() == 0) {
            Log.d(TAG, "No files to send.");
            finish();
            return;
        }

        // A matching answer id means the server stored the current file, so that file is deleted
        // and the next file is checked against the same answer. The first file that does not match
        // is sent, and the loop exits to wait for the next answer.
        while (true) {
            File file = mAppDataLogFileList.get(mAppDataLogFileListIndex);
            // Ids here append the last-modified time to the file name: a.log modified at 12345
            // gives a.log12345. A file rewritten after sending therefore no longer matches and is
            // sent again.
            SyncId _syncId = getSyncId(SyncIdName_AppDataLog, file, true);
            if (syncId.id.equals(_syncId.id)) {
                SharedFolderAccessor.lockFolder(mStoragePath + APP_DATA_LOG_PATH);
                file.delete();
                SharedFolderAccessor.unlockFolder(mStoragePath + APP_DATA_LOG_PATH);
                mAppDataLogFileListIndex++;

                if (mAppDataLogFileListIndex >= mAppDataLogFileList.size()) {
                    Log.d(TAG, "Finished");
                    finish();
                    return;
                }

                continue;
            }

            mState = State.AnswerOnGetSyncId_After_FileSend;
            if (!sendSmallFile(TAG, file, getSyncId(SyncIdName_AppDataLog, file, true))) {
                finish();
                return;
            }

            if (!sendCommandGetSyncId(SyncIdName_AppDataLog)) {
                finish();
                return;
            }

            break;
        }
    }

    public void processData(JSONObject data) {
        switch (mState) {
            case Idle:
                break;
            case AnswerOnGetSyncId_Before_FileSend:
                processAnswerOnGetSyncId(data);
                break;
            case AnswerOnGetSyncId_After_FileSend:
                processAnswerOnGetSyncId(data);
                break;
        }
    }

    @Override
    protected void finish() {
        super.finish();

        mListener.onFinish();
    }

    /**
     * Static, so it can be called without a sender instance; it hands the log folder and the
     * yyyy_MM_dd pattern to the shared utility.
     */
    public static void deleteOldFiles() {
        Utils.deleteOldFiles(new File(mStoragePath, APP_DATA_LOG_PATH), "yyyy_MM_dd", 8, 3);
    }
}
