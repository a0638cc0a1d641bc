/*
 * Service that creates a PrinterGraphical and forwards the bitmap calls to it by casting mPrinter.
 * mPrinter must therefore be the PrinterGraphical built by createPrinter.
 */
package com.belvinia.ecroandroid.peripherals.printer;

public class PrinterGraphicalService extends PrinterService
{
	@Override
	protected Printer createPrinter()
	{
		return new PrinterGraphical(this);
	}
	
	@Override
	protected void documentAppendBitmap()
	{
		((PrinterGraphical) mPrinter).documentAppendBitmap();
	}

	// Graphics methods
	@Override
	public int getDownloadedBitmapSignature()
	{
		return ((PrinterGraphical) mPrinter).getDownloadedBitmapSignature();
	}

	@Override
	public void setBitmap(byte[] bitmap, int heightInPixels, int widthInPixels, int bitmapSignature)
	{
		((PrinterGraphical) mPrinter).setBitmap(bitmap, heightInPixels, widthInPixels, bitmapSignature);
	}
}
