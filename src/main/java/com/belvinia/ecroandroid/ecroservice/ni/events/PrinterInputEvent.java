/*
 * Wraps a single printer string and formats it as "MainPrinter,<string>" for InputEvent.toBytes.
 * The constants are strings of the form OK, Error or Error_<condition>, some with a _R, _J or
 * _Kitchen suffix.
 */
package com.belvinia.ecroandroid.ecroservice.ni.events;

public class PrinterInputEvent extends InputEvent
{
    /**
     * toMessage passes the stored string through without checking it against these constants, so
     * any non-null value is sent.
     */
    public static final String     PRINTER_OK = "OK";
    public static final String     PRINTER_ERROR = "Error";
    public static final String     PRINTER_ERROR_KITCHEN = "Error_Kitchen";
    public static final String     PRINTER_ERROR_DISCONNECT_R = "Error_Disconnect_R";
    public static final String     PRINTER_ERROR_DISCONNECT_J = "Error_Disconnect_J";
    public static final String     PRINTER_ERROR_DISCONNECT_KITCHEN = "Error_Disconnect_Kitchen";
    /**
     * The _R, _J and _Kitchen variants are distinct strings, so equals matches only the full
     * value, suffix included.
     */
    public static final String     PRINTER_ERROR_PAPER_END_R = "Error_PaperEnd_R";
    public static final String     PRINTER_ERROR_PAPER_END_J = "Error_PaperEnd_J";
    public static final String     PRINTER_ERROR_PAPER_END_KITCHEN = "Error_PaperEnd_Kitchen";
    public static final String     PRINTER_ERROR_HEAD_UP_R = "Error_HeadUp_R";
    public static final String     PRINTER_ERROR_HEAD_UP_J = "Error_HeadUp_J";
    public static final String     PRINTER_ERROR_HEAD_UP_KITCHEN = "Error_HeadUp_Kitchen";
    public static final String     PRINTER_ERROR_OVERHEAT_R = "Error_Overheat_R";
    public static final String     PRINTER_ERROR_OVERHEAT_J = "Error_Overheat_J";
    public static final String     PRINTER_ERROR_CUTTER = "Error_Cutter";
    public static final String     PRINTER_ERROR_VOLTAGE_R = "Error_Voltage_R";
    public static final String     PRINTER_ERROR_VOLTAGE_J = "Error_Voltage_J";

    public String printerName;

    public PrinterInputEvent(String printerName)
    {
        this.printerName = printerName;
    }

    @Override
    String toMessage()
    {
        // The prefix is always MainPrinter, whatever string was passed:
        // PRINTER_ERROR_PAPER_END_KITCHEN gives "MainPrinter,Error_PaperEnd_Kitchen". A null
        // string gives null.
        if (printerName != null)
            return "MainPrinter," + printerName;
        else
            return null;
    }
}
