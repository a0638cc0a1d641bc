/*
 * Carries commands for the main and kitchen printers, and names the printer actions along with
 * option values such as print heights, cut types and stations. Besides the inherited string
 * arguments, one constructor attaches raw bytes for a line, which getPrintLine returns.
 * isPrinterEvent routes a device string here.
 */
package com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents;

/**
 * Output class to hold events from printer targeted methods
 */

public class PrinterOutputEvent extends OutputDeviceEvent {

    public static final String PRINT_DEVICE_MAIN_PRINTER = "MainPrinter";
    public static final String PRINT_DEVICE_KITCHEN_PRINTER = "KitchenPrinter";

    public static final String PRINT_ACTION_PRINT_TEXT_LINE = "PrintTextLine";
    public static final String PRINT_ACTION_PRINT_BITMAP = "PrintBitmap";
    public static final String PRINT_ACTION_PRINT_QR_CODE_FROM_STRING = "PrintQrCodeFromString";
    public static final String PRINT_ACTION_END_RECEIPT = "EndReceipt";
    /**
     * These are values, not action names, and their names tie them to the EndReceipt action.
     * Nothing in this class checks that they are used together.
     */
    public static final String END_RECEIPT_ACTION_SCHEDULE = "Schedule";
    public static final String END_RECEIPT_ACTION_EXECUTE = "Execute";
    public static final String PRINT_ACTION_INITIALIZE = "Initialize";
    public static final String PRINT_ACTION_FLUSH = "Flush";
    public static final String PRINT_ACTION_STOP_FEED = "StopFeed";
    public static final String PRINT_ACTION_START_FEED = "StartFeed";
    public static final String PRINT_ACTION_FEED = "Feed";
    public static final String PRINT_ACTION_RECOVER_AFTER_ERROR = "RecoverAfterError";
    public static final String PRINT_ACTION_SET_PRINTING_DENSITY = "SetPrintingDensity";

    /**
     * Option values rather than device or action names. Neither isPrinterEvent nor the
     * constructors validate them, so a misspelled value passes through unchanged.
     */
    public static final String PRINT_HEIGHT_NORMAL = "NormalHeight";
    public static final String PRINT_HEIGHT_DOUBLE = "DoubleHeight";
    public static final String PRINT_HEIGHT_HALF = "HalfHeight";

    public static final String CUT_TYPE_FULL_CUT = "FullCut";
    public static final String CUT_TYPE_PARTIAL_CUT = "PartialCut";
    public static final String CUT_TYPE_NO_CUT = "NoCut";

    public static final String PRINT_STATION_J = "J";
    public static final String PRINT_STATION_R = "R";
    public static final String PRINT_STATION_RJ = "RJ";

    /**
     * Set only by the byte-array constructor and null for events built any other way. It holds the
     * caller's array itself rather than a copy, so later changes to that array show through
     * getPrintLine.
     */
    private byte[] mPrintLine;

    public static boolean isPrinterEvent(String device) {
        // Matches only the two printer names, exactly and case-sensitively. A null device throws
        // NullPointerException.
        return device.equals(PRINT_DEVICE_MAIN_PRINTER) || device.equals(PRINT_DEVICE_KITCHEN_PRINTER);
    }

    public PrinterOutputEvent(String device, String action) {
        super (device, action);
    }

    public PrinterOutputEvent(String device, String action, String arg1) {
        super (device, action, arg1);
    }

    public PrinterOutputEvent(String device, String action, String arg1, String arg2) {
        super (device, action, arg1, arg2);
    }

    /**
     * The bytes go to mPrintLine, not mArg3, so getArg3 returns null for events built here.
     */
    public PrinterOutputEvent(String device, String action, String arg1, String arg2, byte[] arg3) {
        super (device, action, arg1, arg2);
        mPrintLine = arg3;
    }

    public byte[] getPrintLine() {
        return mPrintLine;
    }
}
