/*
 * An output event for the main or kitchen printer. It defines command, paper-cut, text-height and
 * R, J and RJ names, and keeps an optional byte array beside the inherited strings. isPrinter
 * accepts either printer source name.
 */
package com.belvinia.ecroandroid.ecroservice.ni.output;

public class PrinterOutputEvent extends OutputEvent
{
    /**
     * MAIN_PRINTER has the same text as the prefix that PrinterInputEvent.toMessage puts on its
     * messages.
     */
    public static final String  MAIN_PRINTER    = "MainPrinter";
    public static final String  KITCHEN_PRINTER = "KitchenPrinter";

    public static final String  INITIALIZE              = "Initialize";
    public static final String  RECOVER_AFTER_ERROR     = "RecoverAfterError";
    public static final String  START_FEED              = "StartFeed";
    public static final String  STOP_FEED               = "StopFeed";
    public static final String  PRINT_TEXT_LINE         = "PrintTextLine";
    public static final String  PRINT_BITMAP            = "PrintBitmap";
    public static final String  END_RECEIPT             = "EndReceipt";
    public static final String  FLUSH                   = "Flush";
    public static final String  EXECUTE                 = "Execute";

    public static final String  SCHEDULE                = "Schedule";


    /**
     * No constructor checks these option strings, and any text is accepted in every position.
     */
    public static final String  NO_CUT               = "NoCut";
    public static final String  FULL_CUT             = "FullCut";
    public static final String  PARTIAL_CUT          = "PartialCut";

    public static final String  NORMAL_HEIGHT        = "NormalHeight";
    public static final String  HALF_HEIGHT          = "HalfHeight";
    public static final String  DOUBLE_HEIGHT        = "DoubleHeight";

    public static final String  R_CODE               = "R";
    public static final String  J_CODE               = "J";
    public static final String  RJ_CODE              = "RJ";

    /**
     * Only the five-argument constructor sets this array; the others leave it null. The reference
     * is stored and returned as is, not copied, so later changes to the array show through
     * getImageData.
     */
    private byte[] imageData;

    public PrinterOutputEvent(String eventType, String eventSource)
    {
        super(eventType, eventSource);
    }

    public PrinterOutputEvent(String eventType, String eventSource, String eventData)
    {
        super(eventType, eventSource, eventData);
    }

    public PrinterOutputEvent(String eventType, String eventSource, String eventValue, String eventExtra1)
    {
        super(eventType, eventSource, eventValue, eventExtra1);
    }

    /**
     * The fifth argument is the image, not eventExtra2, so getEventExtra2 returns null for every
     * event built by these constructors.
     */
    public PrinterOutputEvent(String eventType, String eventSource, String eventValue, String eventExtra1, byte[] imageData)
    {
        super(eventType, eventSource, eventValue, eventExtra1);
        this.imageData = imageData;
    }

    // Helper to detect if the event is from a printer
    public static boolean isPrinter(String eventSource)
    {
        // Exact, case-sensitive match against MainPrinter or KitchenPrinter; null throws
        // NullPointerException.
        return ((eventSource.equals(MAIN_PRINTER)) || (eventSource.equals(KITCHEN_PRINTER)));
    }

    public byte[] getImageData() { return imageData;   }
}
