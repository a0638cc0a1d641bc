/*
 * Printer transport over a serial port. Every call goes straight to a SerialPortEsc that the
 * constructor builds with RTS/CTS flow control at 115200 or 38400 baud. Open and IsConnected
 * always return true, and ExceedConnectionAttemptCount always returns true, so the connection
 * counts as usable as soon as the object exists.
 */
package com.belvinia.ecroandroid.peripherals.printer;

import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortEsc;

public class PrinterConnectionRS232 implements PrinterConnection
{
	private SerialPortEsc	mSerialPort			= null;

	protected static final int	SERIAL_PORT_FLAGS	= 0;

	/**
	 * Checks the board models in a fixed order and returns at the first match.
	 */
	private static String getSerialPortDevice()
	{
		if (DeviceSpecificsHelper.isModelCHD6800Compatible())
		{
			return "";
		}
		else if (DeviceSpecificsHelper.isModelCHD8780Compatible())
		{
			return "";
		}
		else if (DeviceSpecificsHelper.isModelRockChipCompatible())
		{
			return "";
		}
		return "";
	}
	
	/**
	 * The flag sets the baud rate: true opens at 115200 and false at 38400. The rate is fixed at
	 * construction, so changing speed means building a new instance.
	 */
	public PrinterConnectionRS232(boolean onInit115200SpeedCmd)
    {
		if (onInit115200SpeedCmd)
		{
			mSerialPort = new SerialPortEsc(getSerialPortDevice(),
					new SerialPortConfig(SerialPortConfig.BaudRate.BAUD_RATE_115200, SerialPortConfig.FlowControl.FLOW_CONTROL_RTS_CTS), SERIAL_PORT_FLAGS);
		}
		else
		{
			mSerialPort = new SerialPortEsc(getSerialPortDevice(),
					new SerialPortConfig(SerialPortConfig.BaudRate.BAUD_RATE_38400, SerialPortConfig.FlowControl.FLOW_CONTROL_RTS_CTS), SERIAL_PORT_FLAGS);
		}
	}

	/**
	 * Example: at 115200 baud the integer division gives 11520 bytes per second; at 38400 it gives
	 * 3840.
	 */
	@Override
	public long GetSpeedBytesPerSecond()
	{
		// assuming 10 bits per char
		return mSerialPort.getConfig().baudRate.getValue() / 10;
	}

	@Override
	public void Close()
	{
		mSerialPort.close();
	}

	@Override
	public void ClearReceiveBuffer()
	{
		mSerialPort.ClearReceiveBuffer();
	}

	@Override
	public void SendData(byte[] data)
	{
		mSerialPort.SendData(data);
	}

	@Override
	public int ReceiveWithTimeout(byte[] data, final int timeout_ms)
	{
		return mSerialPort.ReceiveWithTimeout(data, timeout_ms);
	}

	@Override
	public int ReceiveWithTimeout(byte[] data, final int timeout_ms, final byte read_until_byte)
	{
		return mSerialPort.ReceiveWithTimeout(data, timeout_ms, read_until_byte);
	}

	/**
	 * Returns true no matter how often Open has been called.
	 */
	@Override
	public boolean ExceedConnectionAttemptCount()
	{
		return true;
	}

	@Override
	public boolean IsConnected()
	{
		// Connection always in valid state until serial port not opened
		return true;
	}

	@Override
	public boolean Open()
	{
		// Connection always in valid state until serial port not opened
		return true;
	}
}
