/*
 * Printer implementation that renders receipts to a PrinterListener instead of hardware.
 * sendCommand decodes each data block into a line, clearing the listener's pending lines first
 * after construction or a cut; cut commits those lines as a section and cancel appends them.
 * printText records its argument as the charset name and acknowledges through
 * OnScreenPrinterService.
 */
package com.belvinia.ecroandroid.ui.grid.OnScreenPrinter;

import com.belvinia.ecroandroid.ecroservice.ni.events.PrinterInputEvent;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.printer.Printer;

public class OnScreenPrinterDriver implements Printer
{
	private String charset = "windows-1252";
	private void setCharset(String name){
		charset = (name==null)? "windows-1252" : name;
	}
	private final OnScreenPrinterService service;

	public OnScreenPrinterDriver(OnScreenPrinterService printerService)
	{
		service = printerService;
	}
	private boolean printReady = true;
	private boolean textReceived  = false;
	private boolean pendingStart=true;

	/**
	 * The reply is always the OK event; the result argument does not change it.
	 */
	private void sendAck(final boolean result)
	{
		service.sendMessage(new PrinterInputEvent("OK"));
	}

	@Override
	public void open()
	{
		if (listener != null) listener.clear();
	}

	@Override
	public void reset()
	{
		// Re-sends the stored charset name through printText, which also sends the
		// acknowledgement.
		printText(charset);
	}

	@Override
	public void feedLines(final int lineCount)
	{
		if (listener != null) listener.addBlankLines(lineCount);
	}

	/**
	 * This simulates the printer cut command
	 * @param cutMode
	 * @param printTiming
	 */
	@Override
	public void cut(final CutMode cutMode, final PrintTiming printTiming)
	{
		pendingStart = true;
		if (listener != null) listener.commitSection();
	}

	@Override
	public boolean isFeatureSupported(final String featureScanSet)
	{
		// Only the exact strings J and RJ are supported; a null argument throws.
		return  featureScanSet.equals("J") || featureScanSet.equals("RJ");
	}

	@Override
	public void setDensity(final int percentage)
	{
	}

	@Override
	public void release()
	{
	}

	/**
	 * Simulate printing a text
	 * @param fontScale
	 * @param data
	 */
	@Override
	public void sendCommand(final FontScale fontScale, final byte[] data)
	{
		// Decoded with ECRO_CHARSET; the charset field set by printText is not used here.
		String text = new String(data, DeviceSpecificsHelper.ECRO_CHARSET);
		// First line after construction or a cut: clear the lines left from the previous receipt
		// before adding.
		if (pendingStart) {
			pendingStart = false;
			open();
		}
		if (this.listener != null) this.listener.addLine(text);
	}

	public void setListener(PrinterListener listener)
	{
		this.listener = listener;
	}

	PrinterListener listener;

	@Override
	public void cancel()
	{
		if (listener != null) listener.appendLines();
	}

	@Override
	public void finish()
	{
	}

	@Override
	public void printText(String text)
	{
		printReady = true;
		setCharset(text);
		textReceived = true;
		sendAck(true);
	}

	public interface PrinterListener
	{
		void clear();
		void addBlankLines(int count);
		void addLine(String text);

		void commitSection();

		void appendLines();
	}

}
