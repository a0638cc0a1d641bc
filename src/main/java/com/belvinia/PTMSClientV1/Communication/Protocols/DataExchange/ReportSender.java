/*
 * Sends the files in the reports folder on external storage one at a time, keyed by the "Report"
 * sync id, and removes each local file once the peer answers with that file's id. start takes a
 * locked listing of the folder and requests the current id. Every reply then enters
 * processAnswerOnGetSyncId through processData, which walks mReportFileList from
 * mReportFileListIndex. Each path that ends the run calls finish, which in turn calls the
 * listener's onFinish.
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

public class ReportSender extends DataProcessorBase {
    private final String TAG = "ReportSender";
    private final String SyncIdName_Report = "Report";
    private static final String REPORTS_PATH = "/ECRO/Reports"; ///< Folder for report files

    /**
     * Idle is only the initial value, and nothing in this class sets it back; both waiting states
     * are handled the same way in processData.
     */
    State mState = State.Idle;
    protected DataProcessorBase.Listener mListener;

    private enum State {
        Idle,
        AnswerOnGetSyncId_Before_FileSend,
        AnswerOnGetSyncId_After_FileSend
    }

    private List<File> mReportFileList;
    private int mReportFileListIndex;

    public ReportSender(DataProcessorBase.Listener listener, Protocol_DataExchange dataExchange, Gson gson) {
        super(dataExchange, gson);
        mListener = listener;
    }

    @Override
    public void start() {
        String reportsFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + REPORTS_PATH;
        SharedFolderAccessor.lockFolder(reportsFolder);
        // The lock is held only while listing; later deletions take the lock again, one file at a
        // time.
        mReportFileList = Utils.GetFilesList(new File(reportsFolder), new String[0]);
        SharedFolderAccessor.unlockFolder(reportsFolder);

        Log.d(TAG, "" + mReportFileList.size() + " files found to send.");
        mReportFileListIndex = 0;

        mState = State.AnswerOnGetSyncId_Before_FileSend;
        if (!sendCommandGetSyncId(SyncIdName_Report)) {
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

        String reportsFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + REPORTS_PATH;

        // A reply without a sync id, or with another name, aborts the whole run and reports an
        // error to the listener.
        SyncId syncId = getSyncId(data);
        if (syncId == null) {
            Log.d(TAG, "Missing SyncId.");
            mListener.onDataProcessingError();
            finish();
            return;
        }

        if (!syncId.name.equals(SyncIdName_Report)) {
            Log.d(TAG, "Requested SyncId name '" + SyncIdName_Report + "', received '" + syncId.name + "'.");
            mListener.onDataProcessingError();
            finish();
            return;
        }

        if (mReportFileList.size() == 0) {
            Log.d(TAG, "No files to send.");
            finish();
            return;
        } else {

            // The loop keeps deleting confirmed files without network traffic until it reaches one
            // whose id differs from the reply, or the list runs out.
            while (true) {
                File sendFile = mReportFileList.get(mReportFileListIndex);
                // This is compared against the id from the reply; it is computed with two
                // arguments, while the send below attaches a SyncId built from the file name.
                SyncId fileSyncId = getSyncId(SyncIdName_Report, sendFile);

                if (syncId.id.equals(fileSyncId.id)) { // file is already on POS
                    SharedFolderAccessor.lockFolder(reportsFolder);
                    sendFile.delete();
                    SharedFolderAccessor.unlockFolder(reportsFolder);
                    mReportFileListIndex++;

                    // Because each match increments the index before this test, the index never
                    // goes past size when get is called on the next pass.
                    if (mReportFileListIndex >= mReportFileList.size()) {
                        Log.d(TAG, "Finished");
                        finish();
                        return;
                    }
                } else {
                    mState = State.AnswerOnGetSyncId_After_FileSend;
                    // If the send fails, the run stops and the file stays on disk for a later
                    // start.
                    if (!sendSmallFile(TAG, sendFile, new SyncId(SyncIdName_Report, sendFile.getName()))) {
                        finish();
                        return;
                    }

                    // This request is made after the send, so its answer is expected to confirm
                    // the file just sent.
                    if (!sendCommandGetSyncId(SyncIdName_Report)) {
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
