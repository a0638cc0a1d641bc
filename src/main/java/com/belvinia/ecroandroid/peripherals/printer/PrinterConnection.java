/*
 * Byte-level printer transport. It opens, closes and checks the connection, sends raw data and
 * does timed reads, and has a listener that is told about disconnects.
 */
package com.belvinia.ecroandroid.peripherals.printer;

public interface PrinterConnection
{
	interface Listener
	{
		void onDisconnect();
	}

	boolean ExceedConnectionAttemptCount();

	boolean Open();

	boolean IsConnected();

	void Close();

	void SendData(byte[] data);

	int ReceiveWithTimeout(byte[] data, final int timeout_ms);

	int ReceiveWithTimeout(byte[] data, final int timeout_ms, final byte read_until_byte);

	long GetSpeedBytesPerSecond();

	void ClearReceiveBuffer();

}
