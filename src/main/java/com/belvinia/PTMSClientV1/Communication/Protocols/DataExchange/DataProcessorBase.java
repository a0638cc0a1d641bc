/*
 * Base for the processors that run one data exchange task over Protocol_DataExchange. Subclasses
 * implement start and processData. The helpers each send a data header announcing how many data
 * packets follow, then send those packets, which carry GetSyncId or SetSyncId commands and Base64
 * file content. Each helper returns false when a step fails so the caller can end the task, and
 * finish stops the protocol timer.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange;

import android.util.Base64;
import android.util.Log;

import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.Command;
import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.Data;
import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.DataContainer;
import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.SyncId;
import com.belvinia.androidlib.File.Utils;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

public abstract class DataProcessorBase {
    private final String TAG = "DataProcessorBase";

    /**
     * Caps the raw bytes that sendLargeFile puts in one data packet; Base64 encoding then grows
     * them by about a third.
     */
    private static final int MAX_FILE_DATA_PACKET_SIZE_BYTES = 512 * 1024;

    public interface Listener {
        void onDataProcessingError();
        void onFinish();
    }

    private Protocol_DataExchange mDataExchangeProtocol;
    protected Gson mGson;

    public abstract void start();

    public abstract void processData(JSONObject data);

    /**
     * DataReceiver calls this after handling the packet that completes the announced count. It is
     * empty by default, so only processors that need it override it.
     */
    public void lastPacketProcessed() {

    }

    public DataProcessorBase(Protocol_DataExchange dataExchangeProtocol, Gson gson) {
        mDataExchangeProtocol = dataExchangeProtocol;
        mGson = gson;
    }

    protected boolean sendCommandGetSyncId(String name) {
        boolean result = false;

        // The do-while(false) lets each failing step break out to the single return with result
        // still false.
        do {
            // The header announces one packet because the command travels in a single data packet,
            // whose counter is set to 1 to match.
            if(!mDataExchangeProtocol.sendDataHeader(1))
                break;

            DataContainer command = new DataContainer();
            command.counter = 1;
            command.command = new Command();
            command.command.action = Command.Action.GetSyncId.name();
            command.command.SyncId = new SyncId(name);

            if(!mDataExchangeProtocol.sendData(command))
                break;

            result = true;

        } while (false);

        return result;
    }

    /**
     * Builds the id the server is expected to echo back: the file name, with the last-modified
     * time in milliseconds appended when addModificationDate is set.
     */
    protected SyncId getSyncId(String name, File file, boolean addModificationDate) {
        String id = file.getName();
        if(addModificationDate)
            id += file.lastModified();

        return new SyncId(name, id);
    }

    protected SyncId getSyncId(String name, File file) {
        return getSyncId(name, file, false);
    }

    protected SyncId getSyncId(JSONObject data) {
        return Parser.getSyncId(mGson, data);
    }

    protected boolean sendSmallFile(String callerTag, File file, SyncId syncId) {
        BufferedInputStream inputStream = null;
        boolean result = false;

        try {
            do {
                inputStream = new BufferedInputStream(new FileInputStream(file));

                // The whole file is read into one array and sent as one packet, and a short read
                // aborts before anything is sent.
                byte[] bytes = new byte[(int) file.length()];
                if (inputStream.read(bytes, 0, bytes.length) != file.length()) {
                    break;
                }

                if(!mDataExchangeProtocol.sendDataHeader(1))
                    break;

                DataContainer command = new DataContainer();

                command.counter = 1;
                command.data = new Data();

                command.data.File = new com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.File();
                command.data.File.fileName = file.getName();
                command.data.File.base64string = Base64.encodeToString(bytes, Base64.NO_WRAP);

                // SetSyncId travels in the same packet as the content, so the server receives the
                // id together with the file it names.
                command.command = new Command();
                command.command.action = Command.Action.SetSyncId.name();
                command.command.SyncId = syncId;

                if( !mDataExchangeProtocol.sendData(command))
                    break;

                result = true;

            } while (false);
        }
        catch (Exception ex) {
            // Any exception, including a failure to open the file, is logged and leaves result
            // false.
            Log.d(TAG, callerTag + ": can't send '" + file.getAbsolutePath() + "'.");
            ex.printStackTrace();
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    protected boolean sendLargeFile(String callerTag, File file, SyncId syncId) {
        BufferedInputStream inputStream = null;
        boolean result = false;

        try {
            do {
                inputStream = new BufferedInputStream(new FileInputStream(file));

                int bytesLeft = (int)file.length();
                // The packet count is the file size divided by the chunk limit, rounded up: a
                // 1,200,000-byte file gives 3 packets of 524288, 524288 and 151424 bytes.
                int fileDataPacketsCount = (int)Math.ceil(bytesLeft / (double)MAX_FILE_DATA_PACKET_SIZE_BYTES);

                if(!mDataExchangeProtocol.sendDataHeader(fileDataPacketsCount))
                    break;

                for(int i = 1; i <= fileDataPacketsCount; ++i) {

                    int chunkSize = Math.min(MAX_FILE_DATA_PACKET_SIZE_BYTES, bytesLeft);
                    byte[] bytes = new byte[chunkSize];

                    int bytesRead = inputStream.read(bytes, 0, bytes.length);

                    bytesLeft -= bytesRead;

                    if(bytesRead != chunkSize) {
                        result = false;
                        Log.d(TAG, callerTag + ": can't send '" + file.getAbsolutePath() + "'. Failed on packet " + i + " (" + fileDataPacketsCount + ")");
                        break;
                    }

                    DataContainer command = new DataContainer();

                    command.counter = i;
                    command.data = new Data();

                    command.data.File = new com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.File();
                    command.data.File.fileName = file.getName();
                    command.data.File.base64string = Base64.encodeToString(bytes, Base64.NO_WRAP);

                    // Only the last packet carries SetSyncId, so the server receives the id once
                    // every chunk has been sent.
                    if(i == fileDataPacketsCount) {
                        command.command = new Command();
                        command.command.action = Command.Action.SetSyncId.name();
                        command.command.SyncId = syncId;
                    }

                    result = mDataExchangeProtocol.sendData(command);
                    if(!result)  {
                        Log.d(TAG, callerTag + ": can't send '" + file.getAbsolutePath() + "'. Failed on packet " + i + " (" + fileDataPacketsCount + ")");
                        break;
                    }
                }

            } while (false);
        }
        catch (Exception ex) {
            Log.d(TAG, callerTag + ": can't send '" + file.getAbsolutePath() + "'.");
            ex.printStackTrace();
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Copies the file under the same name into the backup folder, creating that last folder level
     * if it is absent; returns false only when the copy throws.
     */
    protected boolean backupFile(File file, String backupStorageFolderPath) {
        File folder = new File(backupStorageFolderPath);
        if(!folder.exists()) {
            folder.mkdir();
        }

        File fileBackup = new File(folder, file.getName());

        try {
            Utils.copyFile(file, fileBackup);
        } catch (IOException e) {
            Log.d(TAG, "backup of file '" + file.getName() + "' failed.");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Subclasses that override finish call this first, so the protocol timer stops before they
     * notify their listener.
     */
    protected void finish() {
        mDataExchangeProtocol.stopTimer();
    }

}
