/*
 * Uploads transaction log files from the ECRO TrnLogJson folder on external storage, keyed by the
 * "TrnLog" sync id. It uses the same request, compare, delete or send cycle as the other senders,
 * driven by replies through processData. Unlike the others, it takes no folder lock, and confirmed
 * files are deleted directly. The static deleteOldFiles is separate from the sending cycle: it
 * prunes the log folder and clears the sent folder. It touches no instance state.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange;

import android.os.Environment;
import android.util.Log;

import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.SyncId;
import com.belvinia.androidlib.File.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class TrnLogSender extends DataProcessorBase {
    private final String TAG = "TrnLogSender";
    private final String SyncIdName_TrnLog = "TrnLog";
    /**
     * This constant is public, so deleteOldFiles and other callers can build the same path.
     */
    public static final String ECRO_TRANSACTION_LOG_PATH = "/ECRO/TrnLogJson"; ///< Folder for new transaction log files
    public static final String ECRO_TRANSACTION_LOG_SENT_PATH = "/ECRO/SentTrnLogJson"; ///< Folder where sent files are stored
    private static final String HISTORY_FILE_SUFFIX = ".txt";

    State mState = State.Idle;
    protected DataProcessorBase.Listener mListener;

    private enum State {
        Idle,
        AnswerOnGetSyncId_Before_FileSend,
        AnswerOnGetSyncId_After_FileSend
    }

    private List<File> mTrnLogFileList;
    private int mTrnLogFileListIndex;

    public TrnLogSender(DataProcessorBase.Listener listener, Protocol_DataExchange dataExchange, Gson gson) {
        super(dataExchange, gson);
        mListener = listener;
    }

    @Override
    public void start() {
        String transactionPerformedPath = Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_TRANSACTION_LOG_PATH;
        // The second argument names current.txt and _current.txt, whereas the other senders pass
        // an empty array.
        mTrnLogFileList = Utils.GetFilesList(new File(transactionPerformedPath), new String[]{"current" + HISTORY_FILE_SUFFIX, "_" + "current" + HISTORY_FILE_SUFFIX});
        Log.d(TAG, "" + mTrnLogFileList.size() + " files found to send.");
        mTrnLogFileListIndex = 0;

        // The state must be set before the request goes out, because the reply is dispatched on
        // mState.
        mState = State.AnswerOnGetSyncId_Before_FileSend;
        if (!sendCommandGetSyncId(SyncIdName_TrnLog)) {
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
        // A null id or a wrong name means the reply does not answer this sender's request, so the
        // run ends with an error.
        SyncId syncId = getSyncId(data);
        if (syncId == null) {
            Log.d(TAG, "Missing SyncId.");
            mListener.onDataProcessingError();
            finish();
            return;
        }

        if (!syncId.name.equals(SyncIdName_TrnLog)) {
            Log.d(TAG, "Requested SyncId name '" + SyncIdName_TrnLog + "', received '" + syncId.name + "'.");
            mListener.onDataProcessingError();
            finish();
            return;
        }

        // An empty list still costs one round trip, since start always requests the id first.
        if (mTrnLogFileList.size() == 0) {
            Log.d(TAG, "No files to send.");
            finish();
            return;
        } else {

            while (true) {
                File sendFile = mTrnLogFileList.get(mTrnLogFileListIndex);
                // This is compared with the reply's id to decide whether the peer already holds
                // this file.
                SyncId fileSyncId = getSyncId(SyncIdName_TrnLog, sendFile);

                if (syncId.id.equals(fileSyncId.id)) { // file is already on POS
                    // The file is deleted without a lock and without a copy; the return value of
                    // delete is not checked, and the index advances either way.
                    sendFile.delete();
                    mTrnLogFileListIndex++;

                    // Reaching the end of the list is the only normal way out of the loop besides
                    // sending a file.
                    if (mTrnLogFileListIndex >= mTrnLogFileList.size()) {
                        Log.d(TAG, "Finished");
                        finish();
                        return;
                    }
                } else {
                    mState = State.AnswerOnGetSyncId_After_FileSend;
                    // The TAG is passed in along with the file and the SyncId built from the sync
                    // name and the file name.
                    if (!sendSmallFile(TAG, sendFile, new SyncId(SyncIdName_TrnLog, sendFile.getName()))) {
                        finish();
                        return;
                    }

                    // The next reply, expected to carry this file's id, re-enters the loop at the
                    // same index.
                    if (!sendCommandGetSyncId(SyncIdName_TrnLog)) {
                        finish();
                    }

                    break;
                }
            }
        }
    }

    @Override
    protected void finish() {
        // The base class is finished before onFinish is called.
        super.finish();
        mListener.onFinish();
    }

    /**
     * This can be called without an instance. It first calls Utils.deleteOldFiles on the log
     * folder with the date pattern yyyy_MM_dd, then deletes the SentTrnLogJson folder and its
     * contents.
     */
    public static void deleteOldFiles() {
        // first delete old transaction log files, dated by "yyyy_MM_dd"
        Utils.deleteOldFiles(Utils.GetFilesList(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + TrnLogSender.ECRO_TRANSACTION_LOG_PATH), new String[0]),
                "yyyy_MM_dd", 0, 3);
        // then delete all from SentTrnLogFolder
        Utils.deleteFolderWithContents(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + TrnLogSender.ECRO_TRANSACTION_LOG_SENT_PATH));
    }
}
