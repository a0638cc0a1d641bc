/*
 * Identifies the terminal hardware. Build.MODEL or Build.DEVICE matching picks how a board id is
 * obtained, and driver files supply a board id on one model and an 8-byte key checked by CRC. The
 * board id is cached after its first non-empty result, and getPcbIdStr and getPtmsBoardIdStr build
 * on it. Failures become empty strings or zeros instead of exceptions.
 */
package com.belvinia.androidlib.Android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belvinia.androidlib.CheckSum.DowCrc;
import com.belvinia.androidlib.CommonFunctions.Convert;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;

public class PeripheralInfo
{
	private static final String TAG = "PeripheralInfo";

	private static String mBoardIdStr = ""; // BoardId (get only once)
	private static String mDallasKeyStr = ""; // last read dallas key

	//Peripherial Id file paths
	private static final String DRIVER_PATH_BOARD_ID = "/dev/board_id";

	// Dallas Key ID
	private static final String DRIVER_DALLAS_KEY_ID = "/dev/dallas";

	// Batch ID
	private static final String DRIVER_PATH_BATCH_ID = "/device/batch_id";

	/**
	 * Each model check is a case-insensitive comparison, and the name novo is accepted by two of
	 * them.
	 */
	public static boolean isModelCHD6800Compatible()
	{
		return (Build.DEVICE.compareToIgnoreCase("CHDROID") == 0);
	}

	public static boolean isModelT650PCompatible()
	{
		return (Build.MODEL.compareToIgnoreCase("T650P") == 0 || Build.MODEL.compareToIgnoreCase("novo") == 0);
	}

	public static boolean isModelPM500Compatible()
	{
		return (Build.MODEL.compareToIgnoreCase("PM500") == 0 || Build.MODEL.compareToIgnoreCase("PM550") == 0);
	}

	public static boolean isModelDx8000Compatible()
	{
		return (Build.MODEL.compareToIgnoreCase("DX8000") == 0);
	}

	public static boolean isModelPaxA920PCompatible()
	{
		return (Build.MODEL.compareToIgnoreCase("A920Pro") == 0);
	}

	public static boolean isModelCHD8780Compatible()
	{
		return (Build.MODEL.compareToIgnoreCase("CHD Ultra 111") == 0);
	}
	public static boolean isModelCHD7ACompatible()
	{
		return (Build.MODEL.compareToIgnoreCase("CHD-7A") == 0);
	}


    public static boolean isModelSunMi_P3Compatible()
    {
        return (Build.MODEL.compareToIgnoreCase("P3_MIX_STD") == 0);
    }

	public static boolean isModelSunMi_P2_SECompatible()
	{
		return (Build.MODEL.compareToIgnoreCase("P2_SE") == 0);
	}

	public static boolean isModelIMinFalcon1Compatible()
	{
		return (Build.MODEL.compareToIgnoreCase("I22T01") == 0);
	}

	public static boolean isModelRockChipCompatible() {
		return (Build.MODEL.compareToIgnoreCase("C356602") == 0);
	}

	public static boolean isModelPAXA3700Compatible() {
		return (Build.MODEL.compareToIgnoreCase("A3700") == 0);
	}

	public static boolean isModelSolralioNovo() {
		return (Build.MODEL.compareToIgnoreCase("novo") == 0);
	}


	/**
	 * Get the Board Id; on CHD6800 it is read from driver /dev/board_id,
	 * on other models taken from serial number, IMEI, android id or device id.
	 * @return board_id string or empty string in case of failure
	 */
	public static String GetBoardIdStr()
	{
		// An empty cache means not found yet or failed, so after a failure every call runs the
		// lookup again.
		if (mBoardIdStr.length() == 0)
		{
			if(PeripheralInfo.isModelCHD6800Compatible())
			{
				// Read board_id
				try
				{
					// The driver must deliver exactly 8 bytes in one read, and any IOException
					// leaves the cache empty.
					FileInputStream fis = new FileInputStream(DRIVER_PATH_BOARD_ID);
					byte[] board_data = new byte[8];
					int readByteCount;
					try
					{
						readByteCount = fis.read(board_data, 0, board_data.length);
					}
					finally
					{
						fis.close();
					}
					if (readByteCount == 0)
					{
						throw new IOException("Empty board_id.");
					}
					else if (readByteCount != board_data.length)
					{
						throw new IOException("Error in reading board_id.");
					}
					mBoardIdStr = Convert.bytesToHexStr(board_data);
				}
				catch (IOException exception)
				{
					mBoardIdStr = "";
				}
			}
			else if (isModelDx8000Compatible() || isModelPaxA920PCompatible() || isModelIMinFalcon1Compatible()|| isModelSolralioNovo())
			{
				// Branch order matters: a model named novo matches both this branch and the IMEI
				// branch, and this earlier one wins.
				mBoardIdStr = HardwareInfo.SerialNumber;
			}
			else if (isModelT650PCompatible() || isModelPM500Compatible())
			{
				mBoardIdStr = HardwareInfo.GetIMEI();
			}
			else
			{
				TelephonyManager mngr = null;
				if (AppInfo.context != null) {
					mngr = (TelephonyManager) AppInfo.context.getSystemService(Context.TELEPHONY_SERVICE);
					// From VERSION_CODES.Q on, ANDROID_ID is used; older releases ask
					// TelephonyManager for the device id.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
					{
						mBoardIdStr = Settings.Secure.getString(AppInfo.context.getContentResolver(), Settings.Secure.ANDROID_ID);
					}
					else
					{
						mBoardIdStr = mngr.getDeviceId();
					}
				}

				// Without a Context, or on a null lookup result, the cache becomes empty so the
				// length check on the next call still works.
				if (mBoardIdStr == null)
					mBoardIdStr = "";
			}
			Log.d(TAG, "BoardIdStr initialized to:" + mBoardIdStr);
		}
		return mBoardIdStr;
	}

	/**
	 * Read dallas key number from driver: /dev/dallas;
	 * the CRC is checked on the reversed bytes, the result is the
	 * upper-case hex representation of bytes [1-6].
	 * @return dallas key string or "000000000000" in case of failure
	 */
	public static String GetDallasKeyStr()
	{
		try
		{
			// Nothing is cached: the key file is read on every call, and mDallasKeyStr only holds
			// the latest outcome.
			FileInputStream fis = new FileInputStream(DRIVER_DALLAS_KEY_ID);
			byte[] dallas_data = new byte[8];
			int readByteCount;
			try
			{
				readByteCount = fis.read(dallas_data, 0, dallas_data.length);
			}
			finally
			{
				fis.close();
			}
			if (readByteCount == 0)
			{
				throw new IOException("Empty dallas key number.");
			}
			else if (readByteCount != dallas_data.length)
			{
				throw new IOException("Error in reading dallas key number.");
			}
			DowCrc checksum = new DowCrc();
			// The CRC over the first 7 bytes of the reversed copy, which are original bytes 7 down
			// to 1, must equal its last byte, which is original byte 0. dallas_data stays in
			// driver order for the hex text.
			byte[] reversedData = dallas_data.clone();
			Convert.reverseByteArray(reversedData);
			checksum.update(reversedData, 0, dallas_data.length - 1);
			// Both sides are signed bytes widened to int, so a CRC of 0xF0 becomes -16 and still
			// matches a stored 0xF0.
			int crcByte = (byte) checksum.getValue();
			if (crcByte != reversedData[reversedData.length - 1])
			{
				throw new IOException("Error in CRC calculation.");
			}

			String dallasKey = Convert.bytesToHexStr(dallas_data);
			// Dropping two hex digits from each end leaves 12 digits, those of the middle six
			// bytes.
			mDallasKeyStr = dallasKey.substring(2, 14).toUpperCase();
		}
		catch (IOException exception)
		{
			// A read, length or CRC failure yields twelve zeros, the same length as a valid key.
			mDallasKeyStr = "000000000000";
		}
		return mDallasKeyStr;
	}

	public static String GetBatchIdStr()
	{
		try
		{
			File fl = new File(DRIVER_PATH_BATCH_ID);

			FileReader fr = new FileReader(fl);

			BufferedReader br = new BufferedReader(fr);

			String batchId;
			try
			{
				// readLine gives the first line without its terminator, or null for an empty file;
				// an open or read failure returns empty.
				batchId = br.readLine();
			}
			finally
			{
				br.close();
			}

			return batchId;

		}
		catch(IOException ex)
		{
			return "";
		}
	}


	public static String getPcbIdStr()
	{
		String boardIdStr = GetBoardIdStr();
		// An empty board id makes this empty, and getPcbIdCrc8Str then returns empty too.
		if (boardIdStr.isEmpty())		// Can't be empty PCB-ID is invalid
		{
			return "";
		}

		byte[] boardIdByteArr = new byte[8];		// init all to zero

        // Plain console Id with zero VendorId prefix
        {
			// The vendor part is eight zero bytes rendered as hex, directly followed by the board
			// id text.
			String vendorStr = Convert.bytesToHexStr(boardIdByteArr);
			return vendorStr + boardIdStr;
		}
	}

	// PCB ID followed by its 2 digit CRC8
	public static String getPtmsBoardIdStr()
	{
		String pcbIdStr = getPcbIdStr();	// zero vendor prefix and board id
		String pcbIdCrc8Str = getPcbIdCrc8Str(pcbIdStr);

		return pcbIdStr + pcbIdCrc8Str;
	}

	public static String getPcbIdCrc8Str(String pcbIdStr)
	{
		if (pcbIdStr == null)
			return "";

		if (pcbIdStr.isEmpty())		// Can't be empty PCB-ID is invalid
		{
			return "";
		}

		// The CRC covers the characters of the hex text, not the bytes those digits stand for.
		byte[] dataArray =  pcbIdStr.getBytes();

		// CRC calculation
		DowCrc crcCheckSum = new DowCrc();
		crcCheckSum.update(dataArray, 0, dataArray.length);
		int crcValue = (int) crcCheckSum.getValue();

		byte[] boardIdByteArr = new byte[1];		// init all to zero
		// Only the low 8 bits of the CRC value are kept.
		boardIdByteArr[0] = (byte) crcValue;

		return Convert.bytesToHexStr(boardIdByteArr);
	}

}
