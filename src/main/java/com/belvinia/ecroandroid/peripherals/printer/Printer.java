/*
 * Declares what a printer offers: initialization, documents built from lines with a text height
 * and finished with a cut type and an action, paper feed, error recovery and cash drawer control.
 */
package com.belvinia.ecroandroid.peripherals.printer;

public interface Printer
{
	enum TextHeight
	{
		HALF, NORMAL, DOUBLE
	}

	enum CutType
	{
		NONE, FULL, PARTIAL
	}

	enum Action
	{ SCHEDULE, EXECUTE }

	void recoverFromError();

	void setPrintingDensity(final int density);

	boolean initialize();

	boolean initialize(final String name);

	void documentFlush();

	boolean acceptsStation(final String station);

	void documentStart();

	void documentAppend(final TextHeight height, byte[] line);

	void documentFinish(final CutType cutType, Action action);

	void feed(int steps);

	void openDrawer(final int drawerNumber);

	void getCashDrawerStatus();
}
