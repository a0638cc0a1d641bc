/*
 * Uploads the files of the EJ document log folder one by one, steered by the server's answers to
 * GetSyncId for the EjDocument name. start lists the folder and sends the first request. Each
 * answer reaches processAnswerOnGetSyncId through processData, which deletes files the server
 * already holds, sends the next file with a SetSyncId command and asks again. Sync ids here are
 * the bare file name, so a file edited after upload still counts as stored. Each failure, as well
 * as reaching the end of the list, leads to finish, which stops the protocol timer and reports
 * onFinish.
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

public class EjDocumentSender extends DataProcessorBase {

    private final String TAG = "EjDocumentSender";
    private final static String mStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String EJ_DOCUMENT_LOG_PATH = "/ECRO/EjDocumentLog";
    private final String SyncIdName_EjDocument = "EjDocument";

    /**
     * Idle ignores incoming data. The two answer states are handled alike and only record whether
     * a file was sent in this exchange.
     */
    private enum State {
        Idle,
        AnswerOnGetSyncId_Before_FileSend,
        AnswerOnGetSyncId_After_FileSend,
    }

    State mState = State.Idle;

    private int mEjDocumentFileListIndex;

    private List<File> mEjDocumentFileList;

    protected Listener mListener;

    public EjDocumentSender(Listener dataProcessorListener, Protocol_DataExchange dataExchangeProtocol, Gson gson) {
        super(dataExchangeProtocol, gson);
        mListener = dataProcessorListener;
    }

    @Override
    public void start() {
        SharedFolderAccessor.lockFolder(mStoragePath + EJ_DOCUMENT_LOG_PATH);
        mEjDocumentFileList = Utils.GetFilesList(
                new File(mStoragePath + EJ_DOCUMENT_LOG_PATH),
                new String[]{"LastLoggedEjDocumentKey"}); // exclude EJ document key file
        SharedFolderAccessor.unlockFolder(mStoragePath + EJ_DOCUMENT_LOG_PATH);
        Log.d(TAG, (mEjDocumentFileList.size()) + " files found to send.");
        mEjDocumentFileListIndex = 0;

        mState = State.AnswerOnGetSyncId_Before_FileSend;
        if (!sendCommandGetSyncId(SyncIdName_EjDocument)) {
            finish();
            return;
        }
    }

    private void processAnswerOnGetSyncId(JSONObject data) {
        String extStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

        SyncId syncId = getSyncId(data);
        if(syncId == null) {
            Log.d(TAG, "Missing SyncId.");
            mListener.onDataProcessingError();
            finish();
            return;
        }

        if(!syncId.name.equals(SyncIdName_EjDocument)) {
            Log.d(TAG, "Requested SyncId name '" + SyncIdName_EjDocument + "', received '" + syncId.name + "'.");
            mListener.onDataProcessingError();
            finish();
            return;
        }

        // An empty list ends the run once the name check has passed, without sending anything.
        if(mEjDocumentFileList.size() == 0) {
            Log.d(TAG, "No files to send.");
            finish();
            return;
        }

        // Matching ids mean the server stored the current file, so it is deleted and the following
        // file is checked against the same answer. The first mismatch is sent, and the loop exits
        // to wait for the next answer, whose id should then match that file.
        while (true) {
            File file = mEjDocumentFileList.get(mEjDocumentFileListIndex);
            SyncId _syncId = getSyncId(SyncIdName_EjDocument, file);
            if(syncId.id.equals(_syncId.id)) {
                SharedFolderAccessor.lockFolder(extStoragePath + EJ_DOCUMENT_LOG_PATH);
                file.delete();
                SharedFolderAccessor.unlockFolder(extStoragePath + EJ_DOCUMENT_LOG_PATH);
                mEjDocumentFileListIndex++;

                if(mEjDocumentFileListIndex >= mEjDocumentFileList.size()) {
                    Log.d(TAG, "Finished");
                    finish();
                    return;
                }

                continue;
            }

            mState = State.AnswerOnGetSyncId_After_FileSend;
            // This SyncId must equal the bare file name that getSyncId(name, file) builds above;
            // otherwise the next answer would never match and the file would be sent again.
            if (!sendSmallFile(TAG, file, new SyncId(SyncIdName_EjDocument, file.getName()))) {

                finish();
                return;
            }

            if (!sendCommandGetSyncId(SyncIdName_EjDocument)) {
                finish();
                return;
            }

            break;
        }
    }

    public void processData(JSONObject data) {
        switch(mState) {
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
     * Static helper that passes the log folder and the yyyy_MM_dd pattern to the shared utility.
     */
    public static void deleteOldFiles() {
        Utils.deleteOldFiles(new File(mStoragePath, EJ_DOCUMENT_LOG_PATH), "yyyy_MM_dd", 10, 3);
    }
}
