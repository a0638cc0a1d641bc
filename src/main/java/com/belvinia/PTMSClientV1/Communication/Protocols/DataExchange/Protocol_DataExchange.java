/*
 * Client side of the data-exchange protocol. On a process call it may start an exchange by sending
 * a poll packet with the protocol version and API key. The server replies with a DataHeader packet
 * giving a packet count, followed by Data packets. mState tracks which packet type is expected,
 * and a 10-second timer guards each awaited answer. Each Data packet may carry a Status, a data
 * object passed through DataReceiver to the active DataProcessorBase (a DbReceiver unless a
 * command started a sender), and a Command. Commands can start one sender at a time or read and
 * store SyncIds kept in SharedPreferences. An error sets a flag that makes the rest of the batch's
 * content be dropped.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange;

import android.content.Context;
import android.util.Log;

import com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Protocol_Authorization;
import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.Command;
import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.Data;
import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.DataContainer;
import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.DataHeaderPacketData;
import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.PollPacketData;
import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.SyncId;
import com.belvinia.PTMSClientV1.Communication.Protocols.PacketWrapper;
import com.belvinia.PTMSClientV1.Communication.Protocols.ProtocolBase;
import com.belvinia.PTMSClientV1.Communication.Protocols.ProtocolConstants;
import com.belvinia.PTMSClientV1.Communication.Protocols.ProtocolManager;
import com.belvinia.PTMSClientV1.Communication.Protocols.Structures.Status;
import com.belvinia.PTMSClientV1.Communication.TransportProtocol;
import com.belvinia.PTMSClientV1.ContentResolvers.PTMSContentResolver;
import com.belvinia.PTMSClientV1.ContentResolvers.ResolverMap;
import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.ecroandroid.helpers.PasswordHelper;

import java.util.ArrayList;
import java.util.EventObject;

import org.json.JSONObject;

public class Protocol_DataExchange extends ProtocolBase implements DataReceiver.Listener, DbReceiver.Listener
{
    private static final String TAG                 = "Protocol_DataExchange";
    /**
     * Seconds to wait for each expected server answer before onTimeout reports an error.
     */
    private final        int    TIMEOUT_SEC         = 10;
    private final static String SYNC_IDS_CONFIG_NAME = "com_belvinia_PTMSClientV1_Config_DataExchange_SyncIDs"; // Не реализовано: вынести код работы с SharedPreferences в отдельный класс или в AAL.

    /**
     * Set by scheduleDataExchangeAttempt and consumed on the next process call, which then starts
     * an exchange without waiting for the repeat interval.
     */
    private boolean mDataExchangeAttemptScheduled = false;
    private EventObject mUpdateNowTriggerEvent;

    public interface Listener extends ProtocolBase.Listener
    {
        void onApiKeyInvalid();

        void onNothingToSend();

        void onBadDataHeader();

        void onDataPacketMissing();

        void onDataProcessingError();

        void onError();

        void onDbTableUpdated(String tableName);

        void onConfigUpdated();

        void onAttemptStartDataExchange(EventObject eventObject);
    }

    /**
     * Only reset returns the state to Idle in this class; after a batch ends, the protocol waits
     * for the next DataHeader instead.
     */
    enum State
    {
        Idle,             // Простаивание.
        DataHeaderReceive,// Получение заголовка данных.
        DataReceive       // Получение данных.
    }

    private String       mApiKey;
    private DataReceiver mDataReceiver;

    /**
     * At most one processor exists at a time; command handlers start a sender only while this is
     * null, and onFinish clears it.
     */
    private DataProcessorBase mDataProcessor = null;

    private DataExchangePacket mPacketWrapper;
    private Context            mContext;
    protected Listener mListener;

    private SharedPreferencesAccess mSharedPreferencesAccess;

    private State mState = State.Idle;

    private int mRepeatIntervalMillis;
    /**
     * Starting at -1 makes the first process call treat the interval as elapsed for any
     * non-negative interval.
     */
    private long mLastExchangeStartMillis = -1;

    /**
     * Set through onLastDataPacket and checked at the end of processDataPacket to close the batch.
     */
    private boolean mLastDataPacket               = false; // В отдельном пакете может прийти вся информация.
    /**
     * Once set, later packets of the batch still have their counters checked, but their status,
     * data and commands are ignored; a new DataHeader clears it.
     */
    private boolean mErrorDuringUpdatingData      = false;

    public Protocol_DataExchange(Context context, Listener listener, TransportProtocol transportProtocol)
    {
        super(listener, transportProtocol);

        mContext  = context;
        mListener = listener;

        // The receiver reports back to this object through the DataReceiver.Listener callbacks
        // below.
        mDataReceiver = new DataReceiver(this);

        mPacketWrapper = new DataExchangePacket();

        mSharedPreferencesAccess = new SharedPreferencesAccess(context, SYNC_IDS_CONFIG_NAME);
    }

    @Override
    public ProtocolConstants.ProtocolId getProtocolId()
    {
        return ProtocolConstants.ProtocolId.DataExchange;
    }

    @Override
    public String getVersion()
    {
        return "1.10.0";
    }

    @Override
    protected PacketWrapper getPacketWrapper()
    {
        return mPacketWrapper;
    }

    /**
     * Because only reset sets Idle, this stays true from the first started exchange until reset.
     */
    public boolean isBusy()
    {
        return mState != State.Idle;
    }

    @Override
    public void reset()
    {
        super.reset();
        stopTimer();

        mState                  = State.Idle;
        mErrorDuringUpdatingData = false;

        mDataProcessor = null;
        mDataReceiver.reset();
    }

    /**
     * The state is left as it is; only the listener learns of the timeout.
     */
    @Override
    protected void onTimeout()
    {
        stopTimer();
        Log.d(TAG, "Timeout. Did not get answer in " + TIMEOUT_SEC + " sec.");
        mListener.onError();
    }

    public void setRepeatIntervalSec(int sec)
    {
        // sec must stay below 2,147,484 so the product fits an int; for example, 30 gives 30000
        // ms.
        mRepeatIntervalMillis = sec * 1000;
    }

    public void setApiKey(String apiKey)
    {
        mApiKey = apiKey;
    }

    private void attemptStartDataExchange(EventObject event)
    {
        // The start time is recorded even when the attempt is skipped below, so a busy protocol
        // postpones the next periodic attempt by a full interval.
        mLastExchangeStartMillis = System.currentTimeMillis();

        if (mState != State.Idle)
        {
            return;
        }

        // Не отправляем poll если протокол авторизации занят.
        if (((Protocol_Authorization) ProtocolManager.getInstance().getProtocol(ProtocolConstants.ProtocolId.Authorization)).isBusy())
        {
            return;
        }

        // The listener hears about the attempt before the poll is sent, with the event that
        // triggered it, or null for a periodic attempt.
        mListener.onAttemptStartDataExchange(event);

        Log.d(TAG, "Sending poll packet to start data exchange with PTMS.");
        // The state is set before sending, so the server's DataHeader answer is accepted by
        // processReceivedData.
        mState = State.DataHeaderReceive;
        sendPollPacket();
    }

    protected byte[] wrapInDataHeaderPacket(String data)
    {
        // Each wrapped packet takes the current outgoing sequence number and advances it, so
        // packets must be sent in the order they are wrapped.
        byte[] packet = mPacketWrapper.wrapInPacket(mPacketOutSequentialNumber, Constants.PacketType.DataHeader, data);
        incrementPacketOutSequentialNumber();
        return packet;
    }

    protected byte[] wrapInDataPacket(String data)
    {
        byte[] packet = mPacketWrapper.wrapInPacket(mPacketOutSequentialNumber, Constants.PacketType.Data, data);
        incrementPacketOutSequentialNumber();
        return packet;
    }

    private void sendPollPacket()
    {
        // Without an API key, nothing is sent and no timer is started.
        if (mApiKey == null)
        {
            mListener.onApiKeyInvalid();
            return;
        }

        PollPacketData pollPacket = new PollPacketData(getVersion(), mApiKey);
        boolean result  = mTransportProtocol.send(mTcpClientConnection, getProtocolId(), wrapInPacket(mGson.toJson(pollPacket)));

        // The timer runs only when the transport accepted the packet.
        if (result)
        {
            startTimer(TIMEOUT_SEC);
        }
    }

    public boolean sendDataHeader(int packetDataCount)
    {
        DataHeaderPacketData dataHeaderPacket = new DataHeaderPacketData();
        dataHeaderPacket.dataPacketCount = packetDataCount;

        // The timer starts whether or not the send succeeded.
        boolean result = mTransportProtocol.send(mTcpClientConnection, getProtocolId(), wrapInDataHeaderPacket(mGson.toJson(dataHeaderPacket)));
        startTimer(TIMEOUT_SEC);

        return result;
    }

    public boolean sendData(DataContainer packet)
    {
        // The caller is responsible for the packet's counter field.
        boolean result  = mTransportProtocol.send(mTcpClientConnection, getProtocolId(), wrapInDataPacket(mGson.toJson(packet)));

        startTimer(TIMEOUT_SEC);

        return result;
    }

    private void sendSyncId(String name, String id)
    {
        // This is a one-packet reply: the header announces 1, and the single Data packet carries
        // counter 1 with the SyncId. The Data packet goes out only if the header was sent.
        if(sendDataHeader(1))
        {
            DataContainer packetData = new DataContainer();
            packetData.counter = 1;
            packetData.data = new Data();
            packetData.data.SyncId = new SyncId(name, id);

            sendData(packetData);
        }
    }

    /**
     * The event is kept for the next process call, which passes it to onAttemptStartDataExchange.
     */
    public void scheduleDataExchangeAttempt(EventObject event)
    {
        mDataExchangeAttemptScheduled = true;
        mUpdateNowTriggerEvent = event;
    }

    @Override
    public void init()
    {
        TrnLogSender.deleteOldFiles();
        AppDataLogSender.deleteOldFiles();
        EjDocumentSender.deleteOldFiles();
    }

    @Override
    public void process()
    {
        super.process();

        boolean needStartDataExchange = mDataExchangeAttemptScheduled;

        // Example: with a 30000 ms interval and the last start 31000 ms ago, an exchange is
        // attempted even if none was scheduled.
        if (System.currentTimeMillis() - mLastExchangeStartMillis >= mRepeatIntervalMillis)
        {
            needStartDataExchange = true;
        }

        if (needStartDataExchange)
        {
            // The flag and event are cleared whatever the attempt does, so a skipped scheduled
            // attempt is not retried until the next schedule or interval.
            mDataExchangeAttemptScheduled = false;
            attemptStartDataExchange(mUpdateNowTriggerEvent);
            mUpdateNowTriggerEvent = null;
        }
    }

    @Override
    public void processReceivedData(byte packetType, JSONObject data)
    {
        // Synchronized on this object so received packets are handled one at a time.
        synchronized (this)
        {
            // Any incoming packet answers the pending wait, so the timer is stopped before
            // dispatch; handlers restart it when another answer is expected.
            stopTimer();

            Constants.PacketType type = Constants.PacketType.fromValue(packetType);

            // A packet type that does not match the state is reported and leaves the state
            // unchanged.
            switch (mState)
            {
                case Idle:
                    mListener.onUnexpectedAnswer("DataExchange, mState.Idle");
                    break;

                case DataHeaderReceive:
                    if (type == Constants.PacketType.DataHeader)
                    {
                        processDataHeaderPacket(data);
                    }
                    else
                    {
                        mListener.onUnexpectedAnswer("DataExchange, expected 'DataHeader', got " + type.getValue());
                    }
                    break;

                case DataReceive:
                    if (type == Constants.PacketType.Data)
                    {
                        processDataPacket(data);
                    }
                    else
                    {
                        mListener.onUnexpectedAnswer("DataExchange, expected: 'Data', got " + type.getValue());
                    }
                    break;
            }
        }
    }

    private void processDataHeaderPacket(JSONObject data)
    {
        DataHeaderPacketData dataHeaderPacketData = Parser.getDataHeaderPacketData(data);

        if (dataHeaderPacketData != null)
        {
            // A valid header opens a new batch: the error flag from an earlier batch is cleared
            // and the receiver is told how many packets to expect.
            mState = State.DataReceive;
            mErrorDuringUpdatingData = false;
            mDataReceiver.start(dataHeaderPacketData);
            startTimer(TIMEOUT_SEC);
        }
        else
        {
            // The state stays DataHeaderReceive and no timer runs.
            mListener.onBadDataHeader();
        }
    }

    private void processDataPacket(JSONObject data)
    {
        // Cleared per packet, so that only an onLastDataPacket call after this point closes the
        // batch.
        mLastDataPacket = false;

        Integer counter = Parser.getInteger(mGson, data, "counter");

        // When checkAndIncrementCounter rejects the counter, which may be null, the packet is
        // dropped before its content is read.
        if (!mDataReceiver.checkAndIncrementCounter(counter))
        {
            mListener.onDataPacketMissing();
            Log.d(TAG, "Dropping data.");
            return;
        }

        Status       status        = null;
        JSONObject   jsonObject_Data = null;
        Command      command       = null;

        // With the error flag set, status, data and command stay null, so the packet still reaches
        // mDataReceiver, but with a null data object.
        if (mErrorDuringUpdatingData)
        {
            Log.d(TAG, "Dropping data because error in previous data packets.");
        }
        else
        {
            status        = Parser.getData_Status(mGson, data);
            jsonObject_Data = Parser.getJsonObject_Data(mGson, data);
            command       = Parser.getCommand(mGson, data);
        }

        if (status != null)
        {
            processStatus(status);
        }
        else
        {
            // Without an active sender, incoming data goes to a new DbReceiver.
            if (mDataProcessor == null)
            {
                mDataProcessor = new DbReceiver(mContext, this);
            }

            mDataReceiver.processPacket(mDataProcessor, jsonObject_Data);
        }

        // Commands run only while no error is flagged, including an error raised while this
        // packet's data was processed.
        if (!mErrorDuringUpdatingData && command != null)
        {
            processCommand(command);
        }

        // At the end of a batch the protocol waits for the next header; a poll is sent only when
        // mDataProcessor is null, which requires onFinish to have been called.
        if (mLastDataPacket)
        {
            mState = State.DataHeaderReceive;

            if (mDataProcessor == null)
            {
                sendPollPacket();
            }
        }
    }

    private void processStatus(Status status)
    {
        // The numeric errorId is mapped to an enum. NoError triggers a new poll for the next
        // batch, while NothingToSend and an invalid key only notify the listener.
        Constants.ServerErrorId errorId = Constants.ServerErrorId.fromValue(status.errorId);

        switch (errorId)
        {
            case NoError:
                mState = State.DataHeaderReceive;
                sendPollPacket();
                break;

            case NothingToSend:
                mListener.onNothingToSend();
                break;

            case EcrApiKeyIsNotValid:
                mListener.onApiKeyInvalid();
                break;

            default:
                Log.d(TAG, "Error: " + status.errorDescription);
                mListener.onError();
                break;
        }
    }

    private void processCommand(Command command)
    {
        if (command.action == null)
        {
            mListener.onUnexpectedAnswer("DataExchange, command.action is null");
            return;
        }

        // Sender commands start a processor only when none is active; otherwise the command is
        // ignored without error.
        switch (command.action)
        {
            ////////////////////////////////////////////////////////////////////////////////////////
            // Обработка команд, сейчас не поддерживаются.
            ////////////////////////////////////////////////////////////////////////////////////////
            case "GetStatus":
            case "GetEcrId":
            case "GetEcrStateInfo":
            case "ResetCommunications":
                break;

            case "GetSAFTReport":
                if (mDataProcessor == null)// Если нет другого процесса.
                {
                    mDataProcessor = new SAFTReportSender(this, this, mGson);
                    mDataProcessor.start();
                }
                break;

            case "GetSyncId":
                SyncId syncId = command.SyncId;
                if(syncId != null && syncId.name != null)
                {
                    // A name with no stored id is answered with an empty id.
                    String id_GetSyncId = mSharedPreferencesAccess.getConfigStringValue(syncId.name, "");
                    sendSyncId(syncId.name, id_GetSyncId);
                }
                break;

            case "SetSyncId":
                syncId = command.SyncId;
                // The id is stored under the name only when both are present; a later GetSyncId
                // for that name returns it.
                if(syncId != null && syncId.name != null && syncId.id != null)
                {
                    mSharedPreferencesAccess.setConfigValue(syncId.name, syncId.id);
                }
                break;

            case "GetErrorLog":
                if (mDataProcessor == null)
                {
                    mDataProcessor = new ErrorLogSender(this, this, mGson);
                    mDataProcessor.start();
                }
                break;

            case "GetQrLog":
                if (mDataProcessor == null)
                {
                    mDataProcessor = new QrLogSender(this, this, mGson);
                    mDataProcessor.start();
                }
                break;

            case "GetEjDocuments":
                if (mDataProcessor == null)
                {
                    mDataProcessor = new EjDocumentSender(this, this, mGson);
                    mDataProcessor.start();
                }
                break;

            case "GetAppDataLog":
                if (mDataProcessor == null)
                {
                    mDataProcessor = new AppDataLogSender(this, this, mGson);
                    mDataProcessor.start();
                }
                break;

            case "GetTrnLog":
                if (mDataProcessor == null)
                {
                    mDataProcessor = new TrnLogSender(this, this, mGson);
                    mDataProcessor.start();
                }
                break;

            case "GetReports":
                if (mDataProcessor == null)
                {
                    mDataProcessor = new ReportSender(this, this, mGson);
                    mDataProcessor.start();
                }
                break;

            case "ClearAllData":

                boolean result = false;

                // Clearing is allowed only for these build flavors and a matching admin password
                // hash.
                if (AppInfo.buildFlavor.equals("dk") || AppInfo.buildFlavor.equals("sg") || AppInfo.buildFlavor.equals("lv_Demo") || AppInfo.buildFlavor.equals("de"))
                {
                    // The hash must match the admin password's SHA-1 that the app keeps (the app's default until one is set).
                    if (command.Password != null && command.Password.Sha1 != null && command.Password.Sha1.equalsIgnoreCase(PasswordHelper.getAdminPassword(mContext)))
                    {
                        ArrayList<PTMSContentResolver> resolversList = ResolverMap.GetResolversList();

                        if(resolversList != null)
                        {
                            Log.d(TAG, "ClearAllData start.");

                            // result starts true only for a non-empty list and stays true only if
                            // every resolver succeeds.
                            result = !resolversList.isEmpty();

                            for(PTMSContentResolver resolver : resolversList)
                            {
                                // ClearAll is called first so every resolver is cleared even after
                                // an earlier one failed; writing result first would short-circuit
                                // the remaining calls.
                                result = resolver.ClearAll(mContext.getContentResolver()) && result;
                            }

                            Log.d(TAG, "ClearAllData finish. Result: " + (result ? "OK" : "FAIL"));
                        }
                    }
                }
                else if (AppInfo.buildFlavor.equals("lv"))
                {
                    // Для lv команда пропускается без ошибки.
                    break;
                }

                // A flavor other than lv, a wrong password, a null or empty resolver list, or any
                // failed clear sets the error flag.
                if (!result)
                {
                    onErrorDuringUpdatingData();
                }

                break;

            case "Clear":
                if (command.Names != null)
                {
                    for (String name : command.Names)
                    {
                        // Each listed name is cleared through its resolver; a failure flags an
                        // error, but the loop goes on with the remaining names.
                        boolean ok = ResolverMap.GetResolver(name).Clear(mContext.getContentResolver(), name);

                        if (!ok)
                        {
                            onErrorDuringUpdatingData();
                        }
                    }
                }

                break;

            default:
                // An unknown action flags an error, so the rest of the batch's content is dropped.
                onErrorDuringUpdatingData();
                Log.d(TAG, "Unsupported command.");
                break;
        }
    }

    @Override
    public void onLastDataPacket()
    {
        mLastDataPacket = true;
    }

    @Override
    public void onWaitNextDataPacket()
    {
        // Restarts the answer timer for the next Data packet.
        startTimer(TIMEOUT_SEC);
    }

    @Override
    public void onFinish()
    {
        // Clearing the processor lets the next sender command start and lets the end of a batch
        // send a poll.
        mDataProcessor = null;
    }

    @Override
    public void onDataProcessingError()
    {
        // Unlike onErrorDuringUpdatingData, this also notifies the protocol listener.
        mListener.onDataProcessingError();
        mErrorDuringUpdatingData = true;
    }

    @Override
    public void onDbTableUpdated(String tableName)
    {
        mListener.onDbTableUpdated(tableName);
    }

    @Override
    public void onErrorDuringUpdatingData()
    {
        mErrorDuringUpdatingData = true;
    }
}
