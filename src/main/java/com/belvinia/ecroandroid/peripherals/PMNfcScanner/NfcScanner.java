/*
 * Drives a contactless card reader through the vpos Picc library and reports each detected card's
 * serial number and type to a Listener. open connects a MessengerClient and polls it in
 * AsyncMasterConnect until it connects, then starts an AsyncNfcScan if the stored NFC setting is
 * enabled. Each AsyncNfcScan opens the reader, polls for cards every 100 ms, closes the reader,
 * and then starts a new task while the scanner stays open and not stopped. Volatile flags
 * coordinate that background task with stopNfcScan, which blocks until the task marks itself
 * finished. A screen on/off receiver suspends card checks while the screen is off.
 */
package com.belvinia.ecroandroid.peripherals.PMNfcScanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.util.Log;

import com.belvinia.androidlib.CommonFunctions.Convert;
import com.belvinia.ecroandroid.Services.ServiceClients.Common.EnabledStatus;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import java.util.Arrays;
import java.util.Locale;

import vpos.apipackage.APDU_RESP;
import vpos.apipackage.APDU_SEND;
import vpos.apipackage.Picc;
import vpos.messenger.MessengerClient;
import vpos.util.ByteUtil;

public class NfcScanner {
	private final String TAG = "NfcScanner";
	private final Listener mListener;

	public NfcScanner(Listener listener) {
		mListener = listener;
	}

	public int i, len;

	private boolean mOpened;
	private ToneGenerator mToneGenerator;
	/**
	 * Minimum gap in ms between reported scans, and also the back-off after a failed reader open.
	 */
	private static final int MAX_REPEAT_DELAY = 2000;

	private AsyncNfcScan nfcScan;

	public byte picc_type = 'a';
	public byte blkNo = 0x3C;
	/**
	 * Filled by Lib_PiccCheck on each poll. serialNo and ats hold a length byte followed by that
	 * many data bytes.
	 */
	public byte cardType[] = new byte[3];
	public byte pwd[] = new byte[20];
	public byte serialNo[] = new byte[100];
	public byte ats[] = new byte[300];
	public byte blkValue[] = new byte[20];
	public byte Value[] = new byte[20];

	public byte piccApduSend[] = new byte[530];
	public byte piccApduResp[] = new byte[530];

	public byte dataIn[] = new byte[530];
	public byte dataOut[] = new byte[256];
	public byte outLen[] = new byte[2];

	MessengerClient mClient = null;

	/**
	 * mIsStopped is the stop request. mIsFinished is set by the scan task once it has closed the
	 * reader, and stopNfcScan waits on it across threads.
	 */
	private volatile boolean mIsStopped = false;
	private volatile boolean mIsFinished = true;
	/**
	 * Cleared while the screen is off, so the scan loop keeps running but skips card checks.
	 */
	private boolean mCanCheck = true;

	enum PiccAction {
		OPEN("Picc_Open"),
		CHECK("Picc_Check"),
		CLOSE("Picc_Close");

		PiccAction(String description) {
			this.description = description;
		}

		private final String description;
	}

	/**
	 * Formats the first len bytes as uppercase hex pairs joined by dashes; for example, {0x04,
	 * 0xA1} with len 2 gives "04-A1". Masking before the shift keeps each nibble in 0–15 even for
	 * negative bytes.
	 */
	private String byteArrayToHexString(byte[] b, int len){
		StringBuilder sb = new StringBuilder();
		byte h, l;

		for (int i = 0; i < len; i++) {
			h = (byte) ((b[i] & 0xF0) >> 4);
			sb.append( "0123456789ABCDEF".charAt(h) );

			l = (byte) (b[i] & 0x0F);			
			sb.append( "0123456789ABCDEF".charAt(l) );

			if(i != len -1)
				sb.append( "-" );
		}
		return sb.toString();
	}

	/**
	 * Resets both flags before launching the task, so a later stopNfcScan waits for this run.
	 */
	public void startNfcScan() {
		mIsStopped = false;
		mIsFinished = false;
		nfcScan = new AsyncNfcScan();
		nfcScan.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		Log.d(TAG, "Scan started");
	}

	public boolean isStopped() {
		return mIsStopped;
	}

	/**
	 * Sets the stop request, then blocks the calling thread in 100 ms steps until the scan task
	 * reports that it has finished. An interrupt during the wait becomes a RuntimeException.
	 */
	public void stopNfcScan() {
		if(isStopped())
			return;

		Log.d(TAG, "Scan stop requested");

		mIsStopped = true;

		while(!mIsFinished) {
			try {
				Thread.sleep(100);
			} catch(InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Connection is asynchronous: AsyncMasterConnect checks the client once a second, and scanning
	 * starts only after it connects, never within this call. The receiver is registered on the
	 * global context, not on the context passed in.
	 */
	public void open(Context context) {
		if(mOpened)
			return;

		mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);

		mClient= MessengerClient.getInstance(context);
		mClient.init();
		new AsyncMasterConnect().execute();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mScreenOnOffReceiver = new ScreenOnOffReceiver();
		GlobalContextHelper.getContext().registerReceiver(mScreenOnOffReceiver, filter);

		mOpened = true;
	}


	public void close() {
		if(!mOpened)
			return;

		// Cleared first, so the scan loop and the restart in onPostExecute both see the scanner as
		// closed before the wait for the task.
		mOpened = false;

		if(!isStopped())
			stopNfcScan();

		mClient.close();
		// A null client makes an AsyncMasterConnect that is still waiting return false.
		mClient = null;

		if (mToneGenerator != null) {
			mToneGenerator.release();
			mToneGenerator = null;
		}

		GlobalContextHelper.getContext().unregisterReceiver(mScreenOnOffReceiver);
	}

	public interface Listener {
		void onScan(final String serialNo, final String cardType);
	}

	class AsyncMasterConnect extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			while(true)
			{
				// Reads mClient into a local on each pass, so a concurrent close shows up as null
				// rather than changing the client mid-check.
				MessengerClient client = mClient;
				if(client == null)
					return false;
				if(client.isConnect()){
					Log.d(TAG, "Scanner connected");
					break;
				}
				try{Thread.sleep(1000);}catch(Exception e){}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			EnabledStatus enabledStatus = new EnabledStatus(GlobalContextHelper.getContext(), "default_nfc_status", "nfc_status");
			// Scanning starts only if the client connected, the scanner is still open and the
			// stored NFC setting is enabled.
			if(aBoolean && mOpened && enabledStatus.isEnabled())
				startNfcScan();
		}
	}

	class AsyncNfcScan extends AsyncTask<Void, Void, Boolean> {

		private static final short LE_MAX = 256;
		private final byte[] CMD_SELECT = new byte[] { 0x00, (byte)0xA4, 0x04, 0x00 };
		private final byte[] AID_PPSE = "1PAY.SYS.DDF01".getBytes();

		private long scanEventTimeStamp = 0;

		/**
		 * One reader session: open, poll, close. When OPEN fails it waits MAX_REPEAT_DELAY (unless
		 * stopping) before finishing, so the restart in onPostExecute does not retry in a tight
		 * loop.
		 */
		@Override
		protected Boolean doInBackground(Void... voids) {
			if(!performPiccAction(PiccAction.OPEN, true)) {
				if(!isStopped()) {
					try { Thread.sleep(MAX_REPEAT_DELAY); } catch(InterruptedException e) { }
				}
				mIsFinished = true;
				return true;
			}

			try {
				while(mOpened && !isStopped()) {
					// Clear buffers for safety
					clearBuffers();

					// Checks only while the screen is on and more than 2000 ms after the last
					// reported scan, so a card left on the reader is reported at most once per
					// window; a report at t=0 blocks checks until t>2000.
					if(mCanCheck && System.currentTimeMillis() - scanEventTimeStamp > MAX_REPEAT_DELAY) {
						if(performPiccAction(PiccAction.CHECK, false)) {
							// Receive SerialNo
							String msgSerial = null;
							if(serialNo[0] > 0) {                                                      // uid byte number
								// Includes the length byte itself: a 4-byte UID gives counts 5 and
								// a 14-character string of five pairs.
								int counts = serialNo[0] + 1;
								msgSerial = byteArrayToHexString(serialNo, counts);
							}

							// Receive ATS for ISO14443-4, JIS4.1 card
							String protocolInfo = null;
							if(ats[0] > 0) {
								int counts = ats[0] + 1;
								protocolInfo = byteArrayToHexString(ats, counts);
							}

							String cardTypeName2 = identifyCardType(cardType);
							Log.d(TAG, "cardTypeName = " + cardTypeName2);

							// Reports only recognised types with a serial of at most 29
							// characters, which is ten hex pairs: the length byte plus up to 9 UID
							// bytes. A 10-byte UID makes 32 characters and is not reported.
							if(msgSerial != null && !cardTypeName2.equals("U") && msgSerial.length() <= 29) {
								notifyListener(msgSerial, cardTypeName2);
							}
						}
					}

					Thread.sleep(100);
				}
			} catch(InterruptedException e) {
				Log.d(TAG, "Task interrupted");
			} catch(Exception e) {
				Log.d(TAG, "Unknown exception", e);
			} finally {
				// CLOSE is exempt from the stop check in performPiccAction, so the reader is
				// closed on every exit from the loop, including exceptions.
				performPiccAction(PiccAction.CLOSE, true);
				Log.d(TAG, "Scan stopped");
			}

			// Set only after CLOSE returns, so stopNfcScan cannot return while the reader is still
			// open.
			mIsFinished = true;

			return true;
		}

		/**
		 * Returns true only when the library returns 0. Once a stop is requested, it returns false
		 * without calling the library, except for CLOSE. logFail controls whether the result line is logged, whether
		 * it succeeded or not.
		 */
		private boolean performPiccAction(PiccAction action, boolean logFail) {
			int ret = -1;

			if(isStopped() && action != PiccAction.CLOSE)
				return false;

			long start = System.currentTimeMillis();

			if(action == PiccAction.OPEN) {
				ret = Picc.Lib_PiccOpen();
			}
			else if(action == PiccAction.CLOSE) {
				ret = Picc.Lib_PiccClose();
			}
			else {
				// Writes the card type, serial number and ATS into the shared buffers read by the
				// scan loop.
				ret = Picc.Lib_PiccCheck((byte) 0, cardType, serialNo, ats);   // check RF card,get card type&serial number
			}

			boolean success = (ret == 0 ? true : false);

			// Fixed-width columns keep action, outcome, return code and elapsed time aligned;
			// CHECK passes false, so routine polls stay silent.
			String msg =  String.format(Locale.getDefault(),
					"%-12s %8s, ret: %6d, elapsed: %6d ms",
					action.description + ":",
					(success ? "Success" : "Fail"),
					ret,
					System.currentTimeMillis() - start);

			if(logFail)
				Log.d(TAG, msg);

			return success;
		}

		/**
		 * Maps the two type characters written by Lib_PiccCheck to a short name. 'F' is matched on
		 * the first character alone, and anything unmatched yields "U", which the scan loop does
		 * not report.
		 */
		private String identifyCardType(byte[] cardType) {
			if (cardType[0] == 'A' && cardType[1] == 'C') {
				return "A";
			} else if (cardType[0] == 'B' && cardType[1] == 'C') {
				return "B";
			} else if (cardType[0] == 'M' && cardType[1] == 'C') {
				return "M";
			} else if (cardType[0] == 'A' && cardType[1] == '1') {
				return "T1T";
			} else if (cardType[0] == 'V' && cardType[1] == 'C') {
				return "15693";
			} else if (cardType[0] == 'F') {
				return "F";
			} else if (cardType[0] == 'A' && cardType[1] == '2') {
				return "T2T";
			} else {
				return "U";
			}
		}

		/**
		 * Zeroes the buffers before each poll, so length and type bytes from an earlier card
		 * cannot be read as a new detection.
		 */
		private void clearBuffers() {
			Arrays.fill(cardType, (byte)0);
			Arrays.fill(serialNo, (byte)0);
			Arrays.fill(ats, (byte)0);
			Arrays.fill(dataIn, (byte)0);
			Arrays.fill(dataOut, (byte)0);
			Arrays.fill(outLen, (byte)0);
			Arrays.fill(blkValue, (byte)0);
		}

		/**
		 * Runs a type-specific read whose results are only logged. Flags 1–2 select the PPSE
		 * application, 3 authenticates block blkNo with the all-0xFF key and reads it, and 4–7
		 * read T1T, ISO 15693, Felica and T2T data.
		 */
		private void processCard(int cardTypeFlag, String msgSerial) {

			int ret;
			String msg;

			switch(cardTypeFlag) {
			case 1:
			case 2:
				// Select PPSE
				APDU_SEND apduSend = new APDU_SEND(CMD_SELECT, (short) AID_PPSE.length, AID_PPSE, (short) LE_MAX);
				byte[] responseData = new byte[516];
				ret = Picc.Lib_PiccCommand(apduSend.getBytes(), responseData);
				if (ret == 0){
					APDU_RESP apduRecv = new APDU_RESP(responseData);
					msg = byteArrayToHexString(apduRecv.DataOut, apduRecv.LenOut) + " SWA:" +
							ByteUtil.byteToHexString(apduRecv.SWA) + " SWB:" + ByteUtil.byteToHexString(apduRecv.SWB);
					Log.d(TAG, "DataOut:" + msg);
				} else {
							Log.d(TAG, "Picc_Command failed! return " + ret);
				}
				break;

			case 3:
				pwd[0] = pwd[1] = pwd[2] = pwd[3] = pwd[4] = pwd[5] = (byte)0xFF;    // M1 card default key
				pwd[6] = 0x00;

				picc_type = 'A';
				ret = Picc.Lib_PiccM1Authority(picc_type, blkNo, pwd, serialNo);            // card type, block address, M1 card password

				if (ret == 0) {
					Log.d(TAG, "Picc_M1Authority() succeed!");
				} else {
					Log.d(TAG, "Picc_M1Authority() fail! return " + ret);
					return;
				}

				//block read
				ret = Picc.Lib_PiccM1ReadBlock(blkNo, blkValue);
				if (ret == 0) {
					ByteUtil.bytearrayToHexString(blkValue, 16);
				} else {
					Log.d(TAG, "Picc_M1ReadBlock() fail, return " + ret);
				}
				break;

			case 4:
				// T1T
				ret = Picc.Lib_PiccReadT1T((byte)0x03,outLen,dataOut);
				if (ret == 0) {
					Log.d(TAG, "T1T read data:" + ByteUtil.bytesToString(dataOut));
				} else {
					Log.d(TAG, "T1T read data failed, ret : " + ret);
				}
				break;

			case 5:
				// 15693
				ret = Picc.Lib_PiccRead15693((byte)0x00,outLen,dataOut);
				if (ret == 0) {
					Log.d(TAG, "15693 read data:" + ByteUtil.bytesToString(dataOut));
				} else {
					Log.d(TAG, "15693 read data failed, ret : " + ret);
				}
				break;

			case 6:
				// Felica
				int felicaState = Picc.Lib_PiccGetFelicaState(dataOut);
				if (felicaState == 0) {
					Log.d(TAG, "Felica state:" + dataOut[0]);
				} else {
					Log.d(TAG, "Get Felica state failed!");
				}
				ret = Picc.Lib_PiccReadFelica(outLen,dataOut);
				if (ret == 0) {
					Log.d(TAG, "Felica read data:" + ByteUtil.bytesToString(dataOut));
				} else {
					Log.d(TAG, "Felica read data failed, ret : " + ret);
				}
				break;

			case 7:
				// Ultralight
				int ut2state = Picc.Lib_PiccGetT2TState(dataOut);
				if (ut2state == 0) {
					Log.d(TAG, "T2T state:" + dataOut[0]);
				} else {
					Log.d(TAG, "Init T2T state failed!");
				}
				ret = Picc.Lib_PiccReadT2T(outLen,dataOut);
				if (ret == 0) {
					Log.d(TAG, "T2T read data:" + ByteUtil.bytesToString(dataOut));
				} else {
					Log.d(TAG, "T2T read data failed, ret : " + ret);
				}
				break;

			default:
				Log.d(TAG, "Unrecognized card scanned. Maybe garbage. CardType:" + Convert.bytesToHexStr(cardType) + ", msgSerial:" + msgSerial);
				break;
			}
		}

		/**
		 * onScan runs on the scan task's background thread. The timestamp is taken after onScan
		 * returns, so the suppression window starts when the listener finishes.
		 */
		private void notifyListener(String msgSerial, String cardTypeName) {
			if(mListener == null)
				Log.d(TAG, "Listener is null");

			Log.d(TAG, "msgSerial " + msgSerial);

			if(mListener != null) {
				mListener.onScan(msgSerial, cardTypeName);
				scanEventTimeStamp = System.currentTimeMillis();

				mToneGenerator.startTone(97, 1000);
			}
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			if(mOpened && !isStopped())
				startNfcScan();
		}
	}

	private class ScreenOnOffReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				mCanCheck = true;
			}

			if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				mCanCheck = false;
			}
		}
	}

	private ScreenOnOffReceiver mScreenOnOffReceiver;
}
