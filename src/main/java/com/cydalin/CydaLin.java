package com.cydalin;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.fenmebex.DeviceConst;

import java.util.regex.Pattern;

import my.devicesdk.lib.BleDeviceLink;
import my.devicesdk.lib.BluetoothTransport;
import my.devicesdk.lib.FileTransport;
import my.devicesdk.lib.NetworkConnection;
import my.devicesdk.lib.PrinterCommands;
import my.devicesdk.lib.PrinterImageEncoder;
import my.devicesdk.lib.SerialTransport;
import my.devicesdk.lib.Transport;
import my.devicesdk.lib.UsbTransport;

/**
 * Printer and port facade over the my.devicesdk transports. The URL picks the transport:
 * "USBn" the n-th supported USB device, "a.b.c.d[:port]" TCP (port 9100 by default), a Bluetooth
 * address (BLE when enabled), "device:baud" a serial port, anything else a directory written to as
 * a file. Results are DeviceConst.ErrorCode values: 0 on success.
 */
public class CydaLin {
	private static final String logTag = "CydaLin";
	private static final Pattern IP = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}(:\\d+)?");
	private static final Pattern BT_ADDRESS = Pattern.compile("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");

	public Transport port = null;
	public boolean bleEnabled = false;

	public void EnableBLE(boolean enable) {
		bleEnabled = enable;
	}

	public int SetCharacterSet(String charset) {
		PrinterCommands.setEncoding(charset);
		return DeviceConst.ErrorCode.SUCCESS;
	}

	public int Prn_Connect(String strURL, Context context) {
		Prn_Disconnect();
		String url = strURL.trim();
		Log.i(logTag, "Connect:" + url);
		Transport transport;
		if (url.toUpperCase().startsWith("USB")) {
			int index = url.length() > 3 ? Integer.parseInt(url.substring(3)) : 0;
			transport = new UsbTransport(context, index);
		} else if (IP.matcher(url).matches()) {
			int colon = url.indexOf(':');
			transport = colon < 0 ? new NetworkConnection(url, 9100)
					: new NetworkConnection(url.substring(0, colon), Integer.parseInt(url.substring(colon + 1)));
		} else if (BT_ADDRESS.matcher(url).matches()) {
			transport = bleEnabled ? new BleDeviceLink(context, url) : new BluetoothTransport(context, url);
		} else if (url.indexOf(':') > 0) {
			int colon = url.indexOf(':');
			transport = new SerialTransport(url.substring(0, colon), Integer.parseInt(url.substring(colon + 1)));
		} else {
			transport = new FileTransport(url);
		}
		int ret = transport.open();
		if (ret == DeviceConst.ErrorCode.SUCCESS) {
			port = transport;
		}
		return ret;
	}

	public int Prn_Disconnect() {
		if (port != null) {
			port.close();
			port = null;
		}
		return DeviceConst.ErrorCode.SUCCESS;
	}

	public int SetPortParam(int option, String value) {
		if (port == null)
			return DeviceConst.ErrorCode.PORTERROR;
		port.configure(option, value);
		return DeviceConst.ErrorCode.SUCCESS;
	}

	/**
	 * A len of 0 sends the whole array; a smaller len sends the first len bytes.
	 */
	public int Prn_SendData(byte[] data, int len) {
		if (port == null) {
			Log.e(logTag, "port is null");
			return DeviceConst.ErrorCode.PORTERROR;
		}
		if (data == null)
			return DeviceConst.ErrorCode.INVALIDPARAM;
		if (len == 0 || len > data.length)
			len = data.length;
		byte[] send = data;
		if (data.length > len) {
			send = new byte[len];
			System.arraycopy(data, 0, send, 0, len);
		}
		return port.write(send) == send.length ? DeviceConst.ErrorCode.SUCCESS : DeviceConst.ErrorCode.WRITEERROR;
	}

	public int Prn_SendData(byte[] data) {
		return Prn_SendData(data, 0);
	}

	/**
	 * Returns the number of bytes read, or PORTERROR when not connected.
	 */
	public int Prn_ReadData(byte[] buffer, int len, int timeoutMs) {
		if (port == null)
			return DeviceConst.ErrorCode.PORTERROR;
		return port.read(buffer, len, timeoutMs);
	}

	public int Prn_PrinterInit() {
		return Prn_SendData(PrinterCommands.initialize());
	}

	public int Prn_LineFeed(int lines) {
		byte[] data = PrinterCommands.feedLines(lines);
		return data == null ? DeviceConst.ErrorCode.SUCCESS : Prn_SendData(data);
	}

	public int Prn_SetAlignment(int align) {
		return Prn_SendData(PrinterCommands.alignment(align));
	}

	/**
	 * Text with "ESC|" tags, converted to commands and encoded in the character set.
	 */
	public int Prn_PrintEscText(String text) {
		return sendEncoded(PrinterCommands.formatText(text));
	}

	public int Prn_PrintString(String text) {
		return sendEncoded(PrinterCommands.textToBytes(text));
	}

	public int Prn_PrintBitmap(Bitmap bitmap, int mode) {
		return sendEncoded(PrinterImageEncoder.encodeBitmap(bitmap, mode));
	}

	/**
	 * Asks the printer for its state (DLE EOT): 0 ready, -1 head (cover) open, -2 paper end,
	 * -3 no answer, -4 the query could not be sent.
	 */
	public int Prn_Status() {
		byte[] reply = new byte[1];
		if (Prn_SendData(new byte[]{0x10, 0x04, 0x02}) != DeviceConst.ErrorCode.SUCCESS)
			return -4;
		if (Prn_ReadData(reply, 1, 500) != 1)
			return -3;
		if ((reply[0] & 0x04) != 0)
			return -1;
		if (Prn_SendData(new byte[]{0x10, 0x04, 0x04}) != DeviceConst.ErrorCode.SUCCESS)
			return -4;
		if (Prn_ReadData(reply, 1, 500) != 1)
			return -3;
		if ((reply[0] & 0x60) != 0)
			return -2;
		return DeviceConst.ErrorCode.SUCCESS;
	}

	private int sendEncoded(byte[] data) {
		if (data == null)
			return DeviceConst.ErrorCode.INVALIDPARAM;
		return Prn_SendData(data);
	}
}
