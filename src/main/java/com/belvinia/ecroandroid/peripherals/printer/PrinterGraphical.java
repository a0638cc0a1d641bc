/*
 * Prints text as bitmaps through the ESC driver. Each appended line is adjusted for right-to-left
 * text, drawn with the PrinterConstants font, and queued as a bitmap. Over RS232 with firmware 3.3
 * or newer, setBaudRate asks the printer to switch to 115200 baud, reopens the port at that speed,
 * and falls back to 38400 if a status check fails. Hooks close the port before reinitializing and
 * before each document, and poll status during and after sending lines.
 */
package com.belvinia.ecroandroid.peripherals.printer;

import android.graphics.Typeface;
import android.util.Log;

import com.belvinia.androidlib.text.TextConverter;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortConfig;

public class PrinterGraphical extends PrinterEsc
{
	public PrinterGraphical(PrinterGraphicalService printerService)
	{
		super(printerService);
	}

	@Override
	public void documentAppend(TextHeight textHeightType, byte[] line)
	{
		// Decodes with the app charset, reverses right-to-left words and forces left-to-right
		// order using windows-1257, then renders one bitmap per call.
		String text = TextConverter.ForceLtrCharSequence(TextConverter.ReverseRtlWords(new String(line, DeviceSpecificsHelper.ECRO_CHARSET), "windows-1257"), "windows-1257");

		// Create graphical line bitmap
		final PrinterConstants constants = new PrinterConstants();

		byte[] bitmap = null;

		final Typeface typeFace = constants.getTypeFace();

		bitmap = com.belvinia.rs232lib.Peripherals.PrinterEsc.getTextLineGraphic(text, typeFace, constants.getFontSize(), constants.getFontScaleY());

		mJob.add(bitmap);
	}

	private boolean isRs232SettingsSupported()
	{
		// && binds tighter than ||, so 3.2 gives false while 3.3 and 4.0 give true.
		return mPrinterDescriptor.fwVersionMajor == 3 && mPrinterDescriptor.fwVersionMinor >= 3 || mPrinterDescriptor.fwVersionMajor > 3;

	}
	@Override
	protected void setBaudRate()
	{
		// Only a serial connection can change speed; any other connection returns with nothing
		// sent.
		if (!(mConnection instanceof PrinterConnectionRS232))
		{
			return;
		}

		if (!isRs232SettingsSupported())
		{
			return;
		}

		try
		{
			Thread.sleep(700);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// The speed goes out as the enum's toString text. The header is seven bytes, so the array
		// is the text length plus seven, and byte 3 holds the text length plus two.
		byte[] baudRate = SerialPortConfig.BaudRate.BAUD_RATE_115200.toString().getBytes();
		byte[] commandToSend = new byte[baudRate.length + 7];
		commandToSend[0] = 0x1D;
		commandToSend[1] = 0x28;
		commandToSend[2] = 0x45;
		commandToSend[3] = (byte) (baudRate.length + 2);
		commandToSend[4] = (byte) 0x00;
		commandToSend[5] = (byte) 0x0B;
		commandToSend[6] = (byte) 0x01;

		System.arraycopy(baudRate, 0, commandToSend, 7, baudRate.length);

		Log.d("PrinterGraphical", "setBaudRate () sending cmd start...");
		mConnection.SendData(new byte[] {});
		mConnection.SendData(commandToSend);
		mConnection.SendData(new byte[] {});
		// The old-speed port is closed before a new connection object is opened at 115200 below.
		mConnection.Close();
		Log.d("PrinterGraphical", "setBaudRate () sending cmd finish.");
		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		Log.d("PrinterGraphical", "setBaudRate () opening port with 115200...");
		mConnection = new PrinterConnectionRS232(true);
		Log.d("PrinterGraphical", "setBaudRate () GetStatus...");
		// GetStatus sets mStatusOk. If the printer does not answer at 115200, the connection is
		// replaced with one at 38400, which is not checked again here.
		GetStatus(false);

		if (!mStatusOk)
		{
			Log.d("PrinterGraphical", "setBaudRate () opening port with 38400...");
			mConnection = new PrinterConnectionRS232(false);
		}
		Log.d("PrinterGraphical", "setBaudRate () finish.");
	}

	@Override
	protected void onReinitialize()
	{
		Toaster.ShowLong(GlobalContextHelper.getContext(), "Reopening printer port. May take up to 30 sec. Please wait.");
		mConnection.Close();
		Log.d("PrinterGraphical", "onReinitialize (); port closed");
	}

	@Override
	protected void onBeforeDocumentPrintStart()
	{
		mConnection.Close();
		Log.d("PrinterGraphical", "onBeforeDocumentPrintStart (); port closed");
	}

	@Override
	protected void onDocumentLineSent(int lineIndex)
	{
		// Status is polled at line indexes 0, 7, 14 and so on.
		if (lineIndex % 7 == 0)
		{
			GetStatus(false);
		}
	}

	@Override
	protected void onDocumentLinesSent()
	{
		GetStatus(false);
	}

}
