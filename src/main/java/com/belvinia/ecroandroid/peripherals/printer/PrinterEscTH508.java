/*
 * Adapts the ESC driver to a model that picks its code page from the configured charset name when
 * a manufacturer query succeeds. This model has no user-defined characters, and its bitmap print
 * and download commands are empty arrays. Double-width markers are turned into prefix and suffix
 * around the marked character. recoverFromError handles the disconnect status itself by reporting
 * a fresh status event and clearing the pending job; other statuses go to the base recovery.
 */
package com.belvinia.ecroandroid.peripherals.printer;

import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.PrinterStatusEvent;

import java.nio.charset.Charset;

/**
 * ESC printer variant with its own code page selection values and no user defined characters.
 */
public class PrinterEscTH508 extends PrinterEsc
{
	// Encoding 2 byte commands
	private static final byte		CP_DEFAULT			= (byte) 0x10;						// general purpose default, Western European
	private static final byte		CP_1250				= (byte) 0x0A;						// east & central European
	private static final byte       CP_1257             = (byte) 0x2E;                        // Baltic
	/**
	 * Same value as CP_DEFAULT, which getEncoding returns for windows-1252.
	 */
	private static final byte		CP_1252				= (byte) 0x10;
	private static final byte		CP_1253				= (byte) 0x30;						// Greek
	private static final byte		CP_1255				= (byte) 0x31;						// Hebrew
	private static final byte		CP_1256				= (byte) 0x32;						// Arabic

	private static final byte		TEXT_WIDTH_NORMAL	= (byte) 0x00;

	private static final byte		TEXT_WIDTH_x2		= (byte) 0x10;

	public PrinterEscTH508(PrinterService printerService)
	{
		super(printerService);
	}

	@Override
	protected byte getEncoding()
	{
			// If the manufacturer check fails, the base class picks the code page; otherwise the
			// charset name in mEncodingStr maps to this model's value.
			if (!getManufacturer(1000))
			{
				return super.getEncoding();
			}
			// A null mEncodingStr makes this String switch throw NullPointerException. An unlisted
			// name such as windows-1251 falls through to CP_DEFAULT.
			switch (mEncodingStr)
			{
			case "windows-1250":
				return CP_1250;
			case "windows-1252":
				return CP_DEFAULT;
			case "windows-1253":
				return CP_1253;
			case "windows-1255":
				return CP_1255;
			case "windows-1256":
				return CP_1256;
			case "windows-1257":
				return CP_1257;
			}
			return CP_DEFAULT;
	}

	@Override
	protected void downloadUserDefinedCaractersIfNecessary()
	{
		// no user defined chars supported
	}

	@Override
	protected boolean isUserDefinedCharactersSupported(PrinterDescriptor printerDescriptor)
	{
		return false;
	}

	@Override
	protected byte[] getPrintBitmapCommand()
	{
		return new byte[] {};
	}

	@Override
	protected byte[] getDownloadBitmapCommand()
	{
		return new byte[] {};
	}

	@Override
	protected byte[] replaceDoubleWidthChars(byte[] data)
	{
		byte[] prefix = new byte[] {};
		byte[] suffix = new byte[] {};

		String datastring = new String(data, Charset.forName(mEncodingStr));
		StringBuilder sb = new StringBuilder();
		boolean escaped = false;

		for (int i = 0; i < datastring.length(); i++)
		{
			char ch = datastring.charAt(i);

			if (ch == '\u001f')
			{
				escaped = true;
				continue;
			}

			if (escaped)
			{
				// Replace escaped char
				sb.append(new String(prefix));
				sb.append(ch);
				sb.append(new String(suffix));
				escaped = false;
			}
			else
			{
				// Just copy to char
				sb.append(ch);
			}
		}

		String string = sb.toString();

		data = string.getBytes(Charset.forName(mEncodingStr));

		return data;
	}

	@Override
	protected byte[] getManufacturerArray()
	{
		return  new byte[] {};
	}

	@Override
	protected boolean getManufacturer(int timeoutMS)
	{
		byte [] readCommand = new byte[]{};
		mConnection.SendData(readCommand);
		byte[] receiveBuffer = new byte[16];
		String str = null;
		int ans = mConnection.ReceiveWithTimeout(receiveBuffer, 1000, (byte) 0x00);

		if(ans > 0){
			str = new String(receiveBuffer).trim();
			return str.equals("");
		}
		return false;
	}

	@Override
	public void recoverFromError()
	{
		// Try to reset printer if possible
		if (mLastPrinterStatusEvent.value.equals("Error_Disconnect_R"))
		{
			mService.onPrinterFeedback(new PrinterStatusEvent(""));
			mJob.clear();
		}
		else
		{
			super.recoverFromError();
		}
	}
}
