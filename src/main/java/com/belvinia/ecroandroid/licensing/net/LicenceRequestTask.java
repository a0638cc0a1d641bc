/*
 * Sends one licence request over a raw TCP socket on a background thread and returns the licence
 * bytes from the reply. The request is a bracketed, pipe-separated text record of device details
 * and the base64 licence ID, ending in a hex checksum. The reply is parsed as [OK|base64] or an
 * error record. Any failure returns an empty array instead of throwing.
 */
package com.belvinia.ecroandroid.licensing.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.belvinia.androidlib.Android.DeviceIds;
import com.belvinia.androidlib.Android.HardwareInfo;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

public class LicenceRequestTask extends AsyncTask<byte[], Void, byte[]> {
	private static final String SERVER_HOST = "203.0.113.8";
	private static final int SERVER_PORT = 22221;
	private static final int TIMEOUT_MS = 5000;


	private Context context;

	private static final String SEPARATOR = "|";
	private static final String OPEN_BRACKET = "[";
	private static final String CLOSE_BRACKET = "]";

	/**
	 * Sums the default-charset bytes of every record's text and keeps the low eight bits. Bytes
	 * are signed, so values above 127 subtract. Example: a lone record "ab" sums to 97+98=195,
	 * formatted as c3.
	 */
	private byte checksum(ArrayList records) {
		long sum = 0;
		for (Object obj : records) {
			byte[] bytes = obj.toString().getBytes();
			for (byte b : bytes) {
				sum += (long) b;
			}
		}
		return (byte) (sum % 256);
	}

	/**
	 * Strips one leading [ and one trailing ], then accepts only text starting with OK, decoding
	 * everything after the first | as unwrapped base64. Any other reply throws with the text after
	 * the first |, or with the whole reply when there is no |.
	 */
	private byte[] parseResponse(String data) throws Exception {
		byte[] result = null;
		// Remove the open and close brackets
		if (data.startsWith(OPEN_BRACKET)) {
			data = data.substring(1);
		}
		if (data.endsWith(CLOSE_BRACKET)) {
			data = data.substring(0, data.length() - 1);
		}

		int posSeparator = data.indexOf(SEPARATOR);
		if (data.startsWith("OK")) {
			data = data.substring(posSeparator + 1);
			result = android.util.Base64.decode(data, Base64.NO_WRAP);
		} else {
			String errMsg;
			if (posSeparator >= 0) {
				errMsg = "Failed: " + data.substring(posSeparator + 1);
			} else {
				errMsg = "Response: " + data;
			}
			throw new Exception(errMsg);
		}

		return result;
	}

	private byte[] buildRequest(byte[] licenceId) {
		// A model name containing sdk marks an emulator, which sends <empty> for the board and for
		// missing MAC addresses.
		boolean isEmulator = Build.MODEL.contains("sdk");

		String macLan = HardwareInfo.getLanMacAddress();
		String macWiFi = HardwareInfo.getWifiMacAddress();

		String buildHardware = isEmulator ? "<empty>"
				: "0x" + DeviceIds.getBoardId();
		String buildModel = Build.MODEL;
		String buildId = DeviceIds.getBatchId();
		String publicKey = new String(android.util.Base64.encode(licenceId, Base64.NO_WRAP));


		if (isEmulator)
			macLan = macLan == null || macLan.isEmpty() ? "<empty>" : macLan;
		if (isEmulator || macWiFi == null || macWiFi.isEmpty())
			macWiFi = "<empty>";


		ArrayList<Object> records = new ArrayList();
		records.add("p3"); // proto vers
		records.add(buildModel);
		records.add(macLan);
		records.add(macWiFi);
		records.add(buildHardware);
		records.add("");
		records.add(buildId);
		records.add(publicKey);
		records.add("");
		records.add("");
		// The checksum covers the ten fields added before it; empty fields contribute nothing.
		records.add(String.format("%02x", checksum(records))); // Checksum

		return (OPEN_BRACKET + TextUtils.join(SEPARATOR, records) + CLOSE_BRACKET).getBytes();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Uses a 5 s limit both for connecting and for each read, and takes the reply from a single
	 * read of at most 1024 bytes.
	 */
	protected byte[] sendRequest(byte[]... licenceId) {
		Socket socket = null;
		DataOutputStream dOut = null;
		InputStream in = null;
		try {
			socket = new Socket();
			socket.setSoTimeout(TIMEOUT_MS); // Read timeout
			socket.connect(new InetSocketAddress(SERVER_HOST, SERVER_PORT), TIMEOUT_MS);
			dOut = new DataOutputStream(socket.getOutputStream());
			in = socket.getInputStream();

			dOut.write(buildRequest(licenceId[0]));

			byte[] responseBuf = new byte[1024];
			int len = in.read(responseBuf);
			// Trims the buffer to the bytes actually received, so trailing zeros don't reach
			// parseResponse.
			responseBuf = Arrays.copyOf(responseBuf, len); // Only the received data
			return parseResponse(new String(responseBuf));

		} catch (Exception e) {
			e.printStackTrace();
			// The empty array is the failure value; verifyLicence rejects it.
			return new byte[]{};
		} finally { // Closing connection
		{
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			try {
				dOut.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected byte[] doInBackground(byte[]... licenceId) {
		return sendRequest(licenceId);
	}
}
