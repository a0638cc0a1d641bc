/*
 * Frames outgoing payloads, parses incoming bytes into frames and reports failures to a Listener.
 * send builds a frame of one protocol-id byte, a four-byte little-endian length and the payload.
 * It connects the given connection when needed and waits up to five seconds for it to report
 * connected. onDataReceived is called by the connection's reader thread and feeds each byte
 * through a state machine that persists across calls, so a frame may arrive split over several
 * chunks. Each complete non-empty frame goes to the protocol that ProtocolManager returns for its
 * id.
 */
package com.belvinia.PTMSClientV1.Communication;

import android.util.Log;

import com.belvinia.PTMSClientV1.Communication.Protocols.ProtocolConstants;
import com.belvinia.PTMSClientV1.Communication.Protocols.ProtocolManager;
import com.belvinia.androidlib.CommonFunctions.Convert;

public class TransportProtocol implements TCPClientConnection.Listener {

    private static final String TAG = "TransportProtocol";

    protected Listener mListener;

    public interface Listener {
        void onHostClosedConnection();

        void onCannotComposeFrame();

        void onCannotConnectToHost(TCPClientConnection connection, ReasonCannotConnectToHost reason);

        void onBadFrameReceived();
    }

    public enum ReasonCannotConnectToHost {
        NoInternetConnection,
        Timeout,
        IpNotSet
    }

    /**
     * Upper bound of 10485760 bytes on a payload. It is checked on send, and on receive before the
     * buffer is allocated.
     */
    private static final int MAX_FRAME_DATA_SIZE_BYTES = 10 * 1024 * 1024;

    private static final long CONNECT_TO_HOST_TIMEOUT_MS = 5000;

    // Transport protocol parsing states
    private enum State {
        Idle,
        Field_Length_ByteLSB,
        Field_Length_Byte2,
        Field_Length_Byte3,
        Field_Length_ByteMSB,
        Field_Data
    }

    /**
     * This state and the fields below persist between onDataReceived calls; reset returns the
     * parser to Idle.
     */
    private State mState = State.Idle;
    private int mDataBytesToReceive; // Used to receive field bytes
    private int mDataBytesReceived;
    private byte[] mData;
    private ProtocolConstants.ProtocolId mProtocolId;

    public TransportProtocol(Listener listener) {
        mListener = listener;
    }

    // Socket client is notifying the Transport layer
    @Override
    public void onHostClosedConnection() {
        mListener.onHostClosedConnection();
    }

    /**
     * Drops a partly received frame, so the next byte is read as a protocol id.
     */
    public void reset() {
        mState = State.Idle;
        mData = null;
    }


    //****************************************************
    // Sending

    public synchronized boolean send(TCPClientConnection connectionTCP, ProtocolConstants.ProtocolId protocolId, byte[] data) {

        // A null connection is reported as NoInternetConnection, and the listener receives null.
        if (connectionTCP == null) {
            mListener.onCannotConnectToHost(connectionTCP, ReasonCannotConnectToHost.NoInternetConnection);
            return false;
        }

        int dataSize = data.length;
        if (data.length > MAX_FRAME_DATA_SIZE_BYTES) {
            mListener.onCannotComposeFrame();
            return false;
        }

        // Frame: 1 byte protocol id, 4 bytes little-endian length, then data
        byte[] dataToSend = new byte[5 + dataSize];

        // Compose header
        dataToSend[0] = (byte) protocolId.getValue();
        // For a 300-byte payload (0x12C), bytes 1 to 4 are 0x2C, 0x01, 0x00, 0x00.
        dataToSend[1] = (byte) ((dataSize >> 0) & 0xFF);
        dataToSend[2] = (byte) ((dataSize >> 8) & 0xFF);
        dataToSend[3] = (byte) ((dataSize >> 16) & 0xFF);
        dataToSend[4] = (byte) ((dataSize >> 24) & 0xFF);

        System.arraycopy(data, 0, dataToSend, 5, dataSize);

        // Send command frame to socket TCP server
        if (!connectionTCP.isConnected()) {
            // Only NoInternetConnection and IpNotSet end the send here. Ok and
            // PreviousThreadStillActive both go on to the wait below, which depends on the
            // existing socket thread to connect.
            TCPClientConnection.ResultConnectToHost result = connectionTCP.connectToHost();
            if (result == TCPClientConnection.ResultConnectToHost.NoInternetConnection) {
                mListener.onCannotConnectToHost(connectionTCP, ReasonCannotConnectToHost.NoInternetConnection);
                return false;
            }
            if (result == TCPClientConnection.ResultConnectToHost.IpNotSet) {
                mListener.onCannotConnectToHost(connectionTCP, ReasonCannotConnectToHost.IpNotSet);
                return false;
            }
        }

        long connectionStartMillis = System.currentTimeMillis();
        // Polls every millisecond. If the connection does not report connected within 5000 ms, the
        // listener gets Timeout; an interrupt does not shorten the wait.
        while (System.currentTimeMillis() - connectionStartMillis < CONNECT_TO_HOST_TIMEOUT_MS) {
            if (connectionTCP.isConnected()) {
                if (connectionTCP.send(dataToSend)) {
                    Log.d(TAG, "Sent: " + Convert.bytesToHexStr(dataToSend));
                    return true;
                }
                // A failed write ends the socket thread: the client restarts as when the host closes.
                mListener.onHostClosedConnection();
                return false;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        mListener.onCannotConnectToHost(connectionTCP, ReasonCannotConnectToHost.Timeout);
        return false;
    }

    
    //****************************************************
    // Receiving

    @Override
    public synchronized void onDataReceived(byte[] data) {
        // Every incoming chunk is logged in hex before it is parsed.
        Log.d(TAG, "Received: " + Convert.bytesToHexStr(data));
        for (int i = 0; i < data.length; i++) {
            switch (mState) {
                case Idle: {
                    // A byte that fromValue maps to Unknown drops the rest of this chunk and
                    // reports a bad frame.
                    mProtocolId = ProtocolConstants.ProtocolId.fromValue(data[i]);
                    if (mProtocolId == ProtocolConstants.ProtocolId.Unknown) {
                        reset();
                        mListener.onBadFrameReceived();
                        return;
                    }
                    mDataBytesToReceive = 0;
                    mState = State.Field_Length_ByteLSB;
                    break;
                }
                case Field_Length_ByteLSB: {
                    // Length bytes arrive least significant first: 0x2C, 0x01, 0x00, 0x00 add up
                    // to 0x2C + (0x01 << 8) = 300.
                    mDataBytesToReceive = Convert.byteToUnsignedInt(data[i]);
                    mState = State.Field_Length_Byte2;
                    break;
                }
                case Field_Length_Byte2: {
                    mDataBytesToReceive += Convert.byteToUnsignedInt(data[i]) << 8;
                    mState = State.Field_Length_Byte3;
                    break;
                }
                case Field_Length_Byte3: {
                    mDataBytesToReceive += Convert.byteToUnsignedInt(data[i]) << 16;
                    mState = State.Field_Length_ByteMSB;
                    break;
                }
                case Field_Length_ByteMSB: {
                    mDataBytesToReceive += Convert.byteToUnsignedInt(data[i]) << 24;
                    // A top byte of 0x80 or more shifts into the sign bit and makes the sum
                    // negative. Such lengths, like lengths above the maximum, reset the parser and
                    // drop the rest of the chunk.
                    if (mDataBytesToReceive < 0) {
                        reset();
                        mListener.onBadFrameReceived();
                        return;
                    }
                    if (mDataBytesToReceive > MAX_FRAME_DATA_SIZE_BYTES) {
                        reset();
                        mListener.onBadFrameReceived();
                        return;
                    }
                    // Allocate byte data buffer
                    mDataBytesReceived = 0;
                    mData = new byte[mDataBytesToReceive];
                    mState = State.Field_Data;
                    break;
                }
                case Field_Data: {
                    // Copies as much of the payload as this chunk holds in one step. For example,
                    // with 300 bytes expected and 120 left in the chunk, it copies 120 and takes
                    // the other 180 from later chunks.
                    int bytesInData = data.length - i;
                    int bytesToCopy = Math.min(mDataBytesToReceive, bytesInData);
                    System.arraycopy(data, i, mData, mDataBytesReceived, bytesToCopy);
                    mDataBytesToReceive -= bytesToCopy;
                    mDataBytesReceived += bytesToCopy;
                    // Moves past the copied bytes, less one for the loop's own i++, so any bytes
                    // after the frame begin the next frame in Idle.
                    i += bytesToCopy - 1;
                    if (mDataBytesToReceive == 0) {
                        // Frame received
                        if (mDataBytesReceived > 0) {
                            onPacketReceived(mProtocolId, mData);
                        }
                        reset();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Runs on the reader thread while this object's lock is still held, because onDataReceived is
     * synchronized.
     */
    private void onPacketReceived(ProtocolConstants.ProtocolId protocolId, byte[] data) {
        ProtocolManager.getInstance().getProtocol(protocolId).onPacketReceived(data);
    }

}
