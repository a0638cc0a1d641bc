/*
 * Process-wide saver whose isSupported returns false, so the inherited save and hasSavedDocument
 * always return false. The instance is held weakly and rebuilt once it has been garbage-collected.
 */
package com.belvinia.ecroandroid.peripherals.printer;

import java.lang.ref.WeakReference;

public class PrinterDocumentSaver extends PrinterDocumentSaverBase
{
	// Singleton 
	private static WeakReference<PrinterDocumentSaver> mInstance = new WeakReference<PrinterDocumentSaver>(null);
	
	public static PrinterDocumentSaver getInstance()
	{
		PrinterDocumentSaver instance = mInstance.get();
		if(instance == null)
		{
			instance = new PrinterDocumentSaver();
			mInstance = new WeakReference<PrinterDocumentSaver>(instance);
		}
		
		return instance;
	}

	@Override
	public boolean isSupported()
	{
		return false;
	}
}
