package com.belvinia.ecroandroid.peripherals.printer;

public class PrinterConstants extends PrinterConstantsBase
{
	// NO USER DEFINED CHARS SUPPORTED ON THIS BOARD
}
