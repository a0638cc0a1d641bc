/*
 * Tracks one incoming run of data packets. A data header sets how many packets to expect, each
 * packet's counter is checked against the next expected number, and after a processor handles the
 * packet the listener is told either to wait for more or that the last packet arrived. reset then
 * returns to Idle for the next header.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange;

import android.util.Log;

import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.DataHeaderPacketData;

import org.json.JSONObject;

public class DataReceiver {
	private final static String TAG = "DataReceiver";

	public interface Listener {
		void onLastDataPacket();
		void onWaitNextDataPacket();
	}

	private enum State {
		Idle,
		DataReceiving,
	}

	private State mState = State.Idle;

	protected Listener mListener;

	private int mDataPacketCountToReceive;
	private int mReceivedDataPacketCount;

	public DataReceiver(Listener listener) {
		mListener = listener;
	}

	public void reset() {
		mState = State.Idle;

		mDataPacketCountToReceive = 0;
		mReceivedDataPacketCount = 0;
	}

	/**
	 * A header that arrives during a run is ignored, so the first announced count stays in force.
	 */
	public void start(DataHeaderPacketData dataHeaderPacket) {
		switch (mState) {
			case Idle:
				mDataPacketCountToReceive = dataHeaderPacket.dataPacketCount;

				mState = State.DataReceiving;
				break;
			case DataReceiving:
				break;
		}
	}

	public boolean checkAndIncrementCounter(Integer counter) {
		boolean result = true;

		if(mState == State.Idle && counter != null) {
			Log.d(TAG, "Expected data header packet, received data packet.");
			return false;
		}

		if(counter == null) {
			Log.d(TAG, "Packet has no counter.");
			return false;
		}

		// Only the counter one above the last accepted one advances the count: after packets 1 and
		// 2, counter 3 is accepted.
		if(counter == mReceivedDataPacketCount + 1) {
			mReceivedDataPacketCount++;
		}
		else {
			Log.d(TAG, "Expected packet counter: " + mReceivedDataPacketCount + ", received: " + counter);
		}

		return result;
	}

	public void processPacket(DataProcessorBase dataProcessor, JSONObject data) {
		switch(mState) {
			case Idle:
				Log.d(TAG, "Data header packet was not received, but receiving data. Dropping data.");
				break;
			case DataReceiving:
				dataProcessor.processData(data);

				// Completion depends on the count that checkAndIncrementCounter advances, so that
				// check must run for a packet before the packet is processed. With a header of 3,
				// the run ends after the packet with counter 3.
				if(mReceivedDataPacketCount >= mDataPacketCountToReceive) {
					dataProcessor.lastPacketProcessed();
					mListener.onLastDataPacket();
					reset();
				}
				else {
					mListener.onWaitNextDataPacket();
				}
				break;
		}
	}
}
