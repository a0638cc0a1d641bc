/*
 * Uploads crash error-log files to the server one at a time, using a server-held SyncId named
 * "ErrorLog" to learn which file the server last accepted. start gathers the crash list and asks
 * the server for that SyncId. Each answer arrives through processData and is handled by
 * processAnswerOnGetSyncId. A file whose derived id equals the server's id is archived into a
 * SentErrorLog folder and deleted, and the walk moves on. The first file that does not match is
 * sent, followed by a new SyncId request, so the next answer normally confirms it and the walk
 * resumes.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange;

import android.util.Log;

import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.SyncId;
import com.belvinia.androidlib.Logging.ErrorLog.Crashes;
import com.belvinia.androidlib.Logging.ErrorLog.ErrorLogFiles;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ErrorLogSender extends DataProcessorBase
{
    private final String TAG = "ErrorLogSender";

    private final String SyncIdName_ErrorLog = "ErrorLog";
    private static final String ERROR_LOG_SENT_PATH  = "/SentErrorLog";

    /**
     * Position of the current file inside the current crash's allErrorLogFilesList; together with
     * mCrashListIndex it keeps the walk position between server answers.
     */
    private int mCrashFileListIndex;
    private int mCrashListIndex;

    private enum State
    {
        Idle,
        AnswerOnGetSyncId_Before_FileSend,//Первый запрос SyncId
        AnswerOnGetSyncId_After_FileSend  //После отправки файла
    }

    /**
     * Both non-Idle states are handled alike by processData; while Idle, incoming packets are
     * ignored.
     */
    State mState = State.Idle;

    private ArrayList<Crashes> mCrashesList;

    protected Listener mListener;

    public ErrorLogSender(Listener listener, Protocol_DataExchange dataExchangeProtocol, Gson gson)
    {
        super(dataExchangeProtocol, gson);

        mListener = listener;
    }

    @Override
    public void start()
    {
        int fileCnt = 0;

        mCrashesList = ErrorLogFiles.getCrashList();

        for (Crashes crash : mCrashesList)
        {
            for (ArrayList<File> crashList : crash.crashList)
            {
                // The count only feeds the log line below.
                fileCnt += crashList.size();
            }
        }

        Log.d(TAG, fileCnt + " files found to send.");

        // The walk restarts at the first file of the first crash on every start.
        mCrashListIndex = 0;
        mCrashFileListIndex = 0;
        mState = State.AnswerOnGetSyncId_Before_FileSend;

        // If the request cannot be sent, the processor ends at once, since no answer will arrive
        // to drive it.
        if (!sendCommandGetSyncId(SyncIdName_ErrorLog))
        {
            finish(); // Не реализовано: попробовать еще.
        }
    }

    private void processAnswerOnGetSyncId(JSONObject packet)
    {
        SyncId syncId = getSyncId(packet);

        if (syncId == null)
        {
            Log.d(TAG, "Missing SyncId.");
            mListener.onDataProcessingError();
            finish(); // Не реализовано: попробовать еще.
            return;
        }

        if (!syncId.name.equals(SyncIdName_ErrorLog))
        {
            Log.d(TAG, "Requested SyncId name '" + SyncIdName_ErrorLog + "', received '" + syncId.name + "'.");
            mListener.onDataProcessingError();
            finish(); // Не реализовано: попробовать еще.
            return;
        }

        // An empty crash list ends the run here, before any index is used.
        if (mCrashesList.size() == 0)
        {
            Log.d(TAG, "No files to send.");
            finish();
            return;
        }

        do
        {
            Crashes crash = mCrashesList.get(mCrashListIndex);

            File errorLog = crash.allErrorLogFilesList.get(mCrashFileListIndex);

            SyncId errorLogSyncId = getSyncId(SyncIdName_ErrorLog, errorLog);

            // Matching ids mean the server already holds this file, so it is archived instead of
            // being sent again.
            if (syncId.id.equals(errorLogSyncId.id))
            {
                // Файл ранее был отправлен как нужно, перемещаем в архив.
                String backUpsDir = new File(crash.errorLogPath).getParent() + ERROR_LOG_SENT_PATH;

                if (!backupFile(errorLog, backUpsDir)) // Файл не удалось скопировать. Более ничего не удалаяем для избежания потери данных и выходим без удаления.
                {
                    finish(); // Не реализовано: попробовать еще.
                    return;
                }

                // Deletion happens only after the backup succeeded.
                errorLog.delete();

                mCrashFileListIndex++;

                // Example: with 3 files in the current crash, index 3 rolls over to the next crash
                // and restarts at 0; once the crash index passes the last crash, the run ends
                // below.
                if (mCrashFileListIndex >= crash.allErrorLogFilesList.size())
                {
                    mCrashListIndex++;

                    mCrashFileListIndex = 0;
                }

                if (mCrashListIndex >= mCrashesList.size())
                {
                    Log.d(TAG, "Finished");
                    finish();
                    return;
                }
            }
            else
            {
                // Файл будем отправлять.
                mState = State.AnswerOnGetSyncId_After_FileSend;

                // The file is sent with its own name as the SyncId id.
                if (!sendSmallFile(TAG, errorLog, new SyncId(SyncIdName_ErrorLog, errorLog.getName())))
                {
                    finish(); // Не реализовано: попробовать еще.
                    return;
                }

                if (!sendCommandGetSyncId(SyncIdName_ErrorLog))
                {
                    finish(); // Не реализовано: попробовать еще.
                    return;
                }

                // Only one file is in flight at a time; the loop resumes on the next SyncId
                // answer.
                break;
            }
        }
        while (true);
    }

    @Override
    public void processData(JSONObject packet)
    {
        switch (mState)
        {
            case AnswerOnGetSyncId_Before_FileSend:
            case AnswerOnGetSyncId_After_FileSend:
                processAnswerOnGetSyncId(packet);
                break;
        }
    }

    /**
     * The listener hears about the end after the base class finish has run; Protocol_DataExchange
     * clears its active processor there.
     */
    @Override
    protected void finish()
    {
        super.finish();
        mListener.onFinish();
    }
}
