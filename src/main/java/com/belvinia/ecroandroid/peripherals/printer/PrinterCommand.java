/*
 * Printer command that adds nothing and inherits PrinterCommandBase's null defaults.
 */
package com.belvinia.ecroandroid.peripherals.printer;

public class PrinterCommand extends PrinterCommandBase
{
}
