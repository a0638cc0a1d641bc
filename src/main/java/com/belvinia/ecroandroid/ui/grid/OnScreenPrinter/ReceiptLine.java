/*
 * One receipt line's text, with isHeader marking the separator rows that ReceiptBuffer adds.
 */
package com.belvinia.ecroandroid.ui.grid.OnScreenPrinter;

public class ReceiptLine
{
	public ReceiptLine(boolean header, String str) {
		isHeader = header;
		text = str;
	}

	public boolean isHeader;
	public String text;

}
