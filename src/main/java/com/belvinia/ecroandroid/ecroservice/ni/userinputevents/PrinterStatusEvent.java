/*
 * Reports a printer status as text "MainPrinter,<value>" for the shared UserInputEvent encoding.
 * The value is normally one of the status constants, but any string is accepted.
 */
package com.belvinia.ecroandroid.ecroservice.ni.userinputevents;

/**
 * Printer status user event
 */
public class PrinterStatusEvent extends UserInputEvent
{
    /**
     * Sent verbatim after "MainPrinter,", so these strings must match what the receiver of the
     * text expects.
     */
    public static final String PRINTERSTATUS_OK               = "OK";
    public static final String PRINTERSTATUS_ERROR            = "Error";
    public static final String PRINTERSTATUS_ERROR_PAPEREND_R = "Error_PaperEnd_R";
    public static final String PRINTERSTATUS_ERROR_HEADUP_R   = "Error_HeadUp_R";
    public static final String PRINTERSTATUS_ERROR_VOLTAGE_R  = "Error_Voltage_R";
    public static final String PRINTERSTATUS_ERROR_OVERHEAT_R = "Error_Overheat_R";
    public static final String PRINTERSTATUS_ERROR_CUTTER     = "Error_Cutter";
    public static final String PRINTERSTATUS_ERROR_PAPEREND_J = "Error_PaperEnd_J";
    public static final String PRINTERSTATUS_ERROR_HEADUP_J   = "Error_HeadUp_J";
    public static final String PRINTERSTATUS_ERROR_VOLTAGE_J  = "Error_Voltage_J";
    public static final String PRINTERSTATUS_ERROR_OVERHEAT_J = "Error_Overheat_J";
    public static final String PRINTERSTATUS_ERROR_DISCONNECT_R = "Error_Disconnect_R";
    public static final String PRINTERSTATUS_ERROR_DISCONNECT_J = "Error_Disconnect_J";
    public static final String PRINTERSTATUS_ERROR_KITCHEN      = "Error_Kitchen";
    public static final String PRINTERSTATUS_ERROR_PAPEREND_KITCHEN = "Error_PaperEnd_Kitchen";
    public static final String PRINTERSTATUS_ERROR_HEADUP_KP        = "Error_HeadUp_Kitchen";
    public static final String PRINTERSTATUS_ERROR_DISCONNECT_KP    = "Error_Disconnect_Kitchen";

    /**
     * Mandatory parameters
     */
    public String value;

    /**
     * This should be used for general use. Create an object with arguments
     */
    public PrinterStatusEvent(String ev_value)
    {
        super();
        // Stored without validation, so a value outside the listed constants still formats and is
        // sent.
        value = ev_value;
    }

    /**
     * This should be called by class interface function ONLY
     */
    @Override
    String format()
    {
        // A null value makes format return null, and getBytes then returns null instead of an
        // encoded array.
        if (value != null)
        {
            // For example, new PrinterStatusEvent(PRINTERSTATUS_ERROR_CUTTER) yields
            // "MainPrinter,Error_Cutter".
            return "MainPrinter," + value;
        }
        else
        {
            return null;
        }
    }
}
