package com.belvinia.ecroandroid.peripherals.printer;

import java.lang.ref.WeakReference;

public class PrinterDocumentSaver extends PrinterDocumentSaverBase
{
	// Singleton 
	private static WeakReference<PrinterDocumentSaver> mInstance = new WeakReference<PrinterDocumentSaver>(null);
	
	public static PrinterDocumentSaver getInstance()
	{
		if(mInstance.get() == null)
		{
			mInstance = new WeakReference<PrinterDocumentSaver>(new PrinterDocumentSaver());
		}
		
		return mInstance.get();
	}

	@Override
	public boolean isSupported()
	{
		return false;
	}
}
