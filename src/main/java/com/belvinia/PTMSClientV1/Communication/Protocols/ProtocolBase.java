/*
 * Base class for protocol handlers driven by ProtocolManager's runner thread. Received packets are
 * queued by onPacketReceived, and each process call takes at most one packet, checks its size,
 * sequence number, format and reserved byte, and hands the parsed JSON to the subclass. When the
 * queue is empty, a timer started with startTimer can fire onTimeout. Outgoing JSON is numbered by
 * wrapInPacket, and reset zeroes both counters and drops queued packets.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols;

import android.util.Log;

import com.belvinia.PTMSClientV1.Communication.TCPClientConnection;
import com.belvinia.PTMSClientV1.Communication.TransportProtocol;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public abstract class ProtocolBase
{
    private static final String TAG = "ProtocolBase";

    /**
     * Every rejected packet ends in onBadPacketReceived, a failed JSON parse calls
     * onJsonParseError first.
     */
    public interface Listener
    {
        void onUnexpectedAnswer(String originatorFunctionName);
        void onJsonParseError();
        void onBadPacketReceived();
    }

    protected Listener mListener;
    protected Gson mGson;

    protected TCPClientConnection mTcpClientConnection;

    protected TransportProtocol mTransportProtocol;
    protected ConcurrentLinkedQueue<byte[]> mReceivedPacketQueue = new ConcurrentLinkedQueue<byte[]>();

    /**
     * Number given to the next outgoing packet, wrapping from 65534 back to 0.
     */
    protected int mPacketOutSequentialNumber;
    /**
     * Number the next incoming packet must carry; it only advances when a packet passes the
     * sequence check.
     */
    private int mPacketInSequentialNumber;

    private boolean mIsTimerRuning = false;
    /**
     * Stays at -1 until startTimer is first called; only read while the timer is running.
     */
    private long mTimerStartedMillis = -1;
    private long mTimeoutMillis = 0;

    protected ProtocolBase(Listener listener, TransportProtocol transportProtocol)
    {
        mListener = listener;
        mTransportProtocol = transportProtocol;

        // Shared by subclasses; dates are written as day.month.year hours:minutes:seconds, and
        // HTML characters are not escaped.
        mGson = new GsonBuilder()
                .setDateFormat("dd.MM.yyyy HH:mm:ss")
                .disableHtmlEscaping()
                .create();
    }

    /**
     * ProtocolManager uses this as the registry key, so subclasses must return their own id or
     * they share the Unknown slot.
     */
    public ProtocolConstants.ProtocolId getProtocolId()
    {
        return ProtocolConstants.ProtocolId.Unknown;
    }

    public void setConnection(TCPClientConnection tcpClientConnection)
    {
        mTcpClientConnection = tcpClientConnection;
    }

    public void init()
    {
    }

    /**
     * Leaves the timer untouched; ProtocolManager calls this for every protocol before starting
     * the runner.
     */
    public void reset()
    {
        mPacketOutSequentialNumber = 0;
        mPacketInSequentialNumber = 0;
        mReceivedPacketQueue.clear();
        mTransportProtocol.reset();
    }

    protected abstract PacketWrapper getPacketWrapper();
    public abstract String getVersion();

    protected byte[] wrapInPacket(String json)
    {
        // The current value is used before incrementing, so the first packet after reset carries
        // 0.
        byte[] packet = getPacketWrapper().wrapInPacket(mPacketOutSequentialNumber, json);
        incrementPacketOutSequentialNumber();

        return packet;
    }

    protected void incrementPacketOutSequentialNumber()
    {
        // Pre-increment then modulo: 65534 becomes 65535 % 65535 = 0, so 65535 is never sent and
        // the peer must wrap the same way.
        mPacketOutSequentialNumber = ++mPacketOutSequentialNumber % 65535;
    }

    public void onPacketReceived(byte[] packet)
    {
        mReceivedPacketQueue.add(packet);
    }

    // each protocol is processed separately
    public void process()
    {
        byte[] packet = mReceivedPacketQueue.poll();
        // At most one packet per call, so a burst is handled across several runner passes; the
        // timeout is only checked when nothing is queued, so incoming traffic postpones onTimeout.
        if (packet != null)
        {
            if (getPacketWrapper().isPacketSizeValid(packet) == false)
            {
                mListener.onBadPacketReceived();
                return;
            }

            int sequentialNumber = getPacketWrapper().getSequentialNumber(packet);
            // The expected number is not advanced here, so after one lost packet every later
            // packet is rejected until reset.
            if (sequentialNumber != mPacketInSequentialNumber)
            {
                Log.d(TAG, "Expected packet nr.: " + mPacketInSequentialNumber + ", received: " + sequentialNumber + ". Protocol id: " + getProtocolId());

                mListener.onBadPacketReceived();
                return;
            }
            // Advanced before the format and reserved checks, so a packet rejected by those checks
            // still uses up its number.
            mPacketInSequentialNumber = ++mPacketInSequentialNumber % 65535;

            if (getPacketWrapper().getPacketFormat(packet) != ProtocolConstants.DataFormat.Json)
            {
                mListener.onBadPacketReceived();
                return;
            }

            if (getPacketWrapper().isReservedFieldCorrect(packet) == false)
            {
                mListener.onBadPacketReceived();
                return;
            }

            JSONObject jsonObj = getPacketWrapper().getData(packet);
            if (jsonObj == null)
            {
                mListener.onJsonParseError();
                mListener.onBadPacketReceived();
                return;
            }
            // The reserved byte passed here has already been checked to be 0.
            this.processReceivedData(getPacketWrapper().getReservedField(packet), jsonObj);
        }
        else
        {
            // queue is empty
            if (isTimeout())
                onTimeout();
        }
    }

    protected abstract void processReceivedData(byte packetReservedField, JSONObject jsonObj);

    protected abstract void onTimeout();

    public void startTimer(int timeoutSec)
    {
        Log.d(TAG, getProtocolId().name() + " startTimer for: " + timeoutSec + " sec.");
        mTimerStartedMillis = System.currentTimeMillis();
        // Computed in int milliseconds; calling again restarts the timer from now.
        mTimeoutMillis = timeoutSec * 1000;
        mIsTimerRuning = true;
    }

    public void stopTimer()
    {
        if (mIsTimerRuning)
        {
            // Negative when the timeout has already passed.
            long timeLeftMillis = (mTimerStartedMillis + mTimeoutMillis) - System.currentTimeMillis();
            Log.d(TAG, getProtocolId().name() + " stopTimer; " + timeLeftMillis / 1000L + " sec. left");
            mIsTimerRuning = false;
        }
    }

    /**
     * A timeout does not stop the timer, so onTimeout is called on every empty-queue pass until
     * stopTimer is called.
     */
    private boolean isTimeout()
    {
        if (mIsTimerRuning == false)
            return false;

        long currentMillis = System.currentTimeMillis();
        if (currentMillis - mTimerStartedMillis >= mTimeoutMillis)
            return true;
        else
            return false;
    }
}
