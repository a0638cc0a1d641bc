/*
 * Sends receipt text to a remote print service as a Bundle instead of driving the hardware
 * directly. Appended lines collect in one buffer, and documentFinish wraps them to 32 characters
 * and sends them in one call. CheckStatus turns each returned code into mStatusOk and a
 * PrinterStatusEvent for the owning service. initialize waits for the service to become usable and
 * then sends an empty print to check it. The static helpers print stored transactions and reports
 * by ID through the same remote call.
 */
package com.belvinia.ecroandroid.peripherals.printer.dx8000;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.belvinia.androidlib.CommonFunctions.Format;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.PrinterStatusEvent;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.printer.Printer;
import com.belvinia.ipos.IPosServiceStarter;
import com.belvinia.ipos.util.Settings;

public final class Dx8000Printer implements Printer {
	private Dx8000PrinterService mService;
	/**
	 * Pending text, one line per '\n'; it is emptied only after a successful print or after feed.
	 */
	private StringBuilder lines = new StringBuilder();
	/**
	 * Kept after a failed print so recoverFromError can resend with the same cut.
	 */
	private CutType mCutType = CutType.FULL;
	private boolean mStatusOk;
	private boolean mInitialized = false;

	Dx8000Printer(Dx8000PrinterService dx8000PrinterService) {
		mService = dx8000PrinterService;
	}
	
	@Override
	public void documentStart() {
	
		}

	/**
	 * Returns the service's status code, or -1 if the remote call throws; CheckStatus counts any
	 * non-zero value, including -1, as an error.
	 */
	private static int printReceipt(Bundle args, boolean TrimAtLast) {
		boolean receiptPrinted = Settings.isReceiptPrinted();
		
		// A cut request from documentFinish reaches the service as a form feed after the text.
		args.putBoolean("B_PRINT_FORM_FEED", TrimAtLast);
		args.putBoolean("B_PRINT_RECEIPT", receiptPrinted);
		
		try {
			Bundle result = IPosServiceStarter.getService().printReceipt(args);
			return result.getInt("I_PRINTER_STATUS_CODE");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return -1;
	}

	@Override
	public void getCashDrawerStatus() {
		// TODO implement
	}

	@Override
	public void openDrawer(int featureInfo) {
		// TODO implement
	}

	@Override
	public void setPrintingDensity(int aIntensity) {
	}

	@Override
	public boolean initialize() {
		// Passes an empty encoding, which the overload does not read.
		mInitialized =  initialize("");
		return mInitialized;
	}

	@Override
	public boolean initialize(String encodingStr) {
	
	  // just try to print some stuff and see how it goes
		long giveupAt = System.currentTimeMillis() + 5000;
		 try {
				// make sure we are connected to the print service
				while (!IPosServiceStarter.isServiceUsable()) {
					if (System.currentTimeMillis() > giveupAt) {
						// timeout waiting for the print service, give up
						return false;
					}

					Thread.sleep(50);

				}
				
			    // just do a bogus print
				int rc = printText("", false);
				// Forced, so a working printer also reports OK to the service.
				CheckStatus(rc, true);
				
				return mStatusOk;

		 } catch (InterruptedException e) {
			e.printStackTrace();
		 }
			
		// Reached only when the wait is interrupted.
		return false;
		
	}

	@Override
	public void feed(int annulleredTrans) {
		
		
		// Blank lines go after any text already buffered, so feed(3) on an empty buffer sends " \n
		// \n \n". Pending document lines print here too.
		for (int i = 0; i < annulleredTrans; i++) {
		   lines.append(" \n");
		}

		int rc = printText(lines.toString(), false);
		
		CheckStatus(rc, false);
		
		// Cleared whatever the status, unlike documentFinish.
		lines.setLength(0);
		
	}

	@Override
	public void documentAppend(TextHeight textHeight, byte[] printLine) { // TODO implement textHeight param
		
		String strLine = new String(printLine, DeviceSpecificsHelper.ECRO_CHARSET);
		
		// \p{C} covers control, format, private-use and unassigned characters, so the only line
		// breaks left are those appended here.
		strLine = strLine.replaceAll("[\\p{C}]", " "); //set all none printable to space
		
		lines.append(strLine).append('\n');
	}

    @Override
    public void documentFinish(CutType cutType, Action action) {
		if (lines.length() > 0) {

		    // just make sure we are initialized
            if (!mInitialized)
                initialize();

			mCutType = cutType;
			
			// Matches the 32 characters per line that printText sends, so wrapping here and on the
			// device agree.
			String printString = Format.FormatTextByWidth(lines.toString(), 32); // 32 is num chars
			int rc = printText(printString, cutType != CutType.NONE);
            CheckStatus(rc, false);
			
			// only clear the lines if all went well
			if (mStatusOk) { 
			    lines.setLength(0);
			    mCutType = CutType.FULL;
			}
			

			
		}
	}

	@Override
	public void documentFlush() {
		documentFinish(CutType.NONE, Action.EXECUTE);
	}

	@Override
	public void recoverFromError() {

		// Resends the kept lines only when the test print succeeds.
		if (initialize())
			documentFinish(mCutType, Action.EXECUTE);
	}

	@Override
	public boolean acceptsStation(String station) {
		// Throws on a null station.
		return station.equals("R") || station.equals("RJ");
	}

    private void CheckStatus(int rc, boolean forceStatus)
    {
        PrinterStatusEvent status;

        // Any non-zero code, including -1 from a failed remote call, counts as an error.
        if (rc != 0)
        {
            status = new PrinterStatusEvent("Error");
            mStatusOk = false;
        }
        else
        {
            status = new PrinterStatusEvent("OK");
            mStatusOk = true;
        }

        if (forceStatus || !mStatusOk) // notify on errors, or on OK only when forced
            mService.onPrinterFeedback(status);
    }


	private static int printText(String text, boolean TrimAtLast) {
		
		Bundle args = new Bundle();
		args.putString("S_PRINT_TEXT", text);
		args.putInt("I_PRINTER_CHARS_PER_LINE", 32);//TODO set proper number via service and get from parent
		return printReceipt(args, TrimAtLast);
	}

	public static void printTransReceipt(Context context, long transId, boolean customerReceipt) {
		
		Bundle args = new Bundle();
		
		args.putLong("L_TRANS_ID", transId);
		args.putBoolean("B_CUSTOMER_RECEIPT", customerReceipt);
		
		if (customerReceipt) {
			args.putString("S_PRINT_HEADER", Settings.getReceiptHeader());
			args.putString("S_PRINT_FOOTER", Settings.getReceiptFooter());
		}
		
		printReceipt(args, false);
	}

	public static void printTransSendReportReceipt(Context context, long id) {
		Bundle args = new Bundle();
		args.putLong("L_TRANS_SEND_REPORT_ID", id);
		printReceipt(args, false);
	}

}
