package com.belvinia.ecroandroid.ecroservice.ni.userinputevents;

/**
 * Barcode scanner user event
 */
public class BarcodeScannerEvent extends UserInputEvent
{
    public static final String EVENT_BARCODE_SCAN = "BARCODE_SCAN";

    public static final int MAX_BARCODE_LEN = 18;

    /**
     * Mandatory parameters
     */
    public String value;//VERY important value if the value is null (null-object) then the Ecr UserInput will bee wrong;

    /**
     * type of scanned label
     */
    public String type;

    /**
     * barcode is data from scanned label.
     */
    public String barcode;

    /**
     * This should be used for general use. Create an object with arguments
     */
    public BarcodeScannerEvent(String ev_value, String ev_number, String ev_type)
    {
        super();
        value = ev_value;
        barcode = ev_number;
        type = ev_type;
    }

    /**
     * This should be called by class interface function ONLY
     */
    @Override
    String format()
    {
        // Either mandatory field being null makes the event format to null, so getBytes() returns
        // null and nothing is sent.
        if (value == null)
        {
            return null;
        }

        if (barcode == null)
        {
            return null;
        }

        // Fields go in the order value, barcode, type; e.g. EVENT_BARCODE_SCAN with barcode "123"
        // gives "Scanner,BARCODE_SCAN,123".
        String str = "Scanner," + value + "," + barcode;

        // A null or empty type adds no trailing field, so the line then has three fields instead
        // of four.
        if (type != null && !type.isEmpty())
        {
            str = str + "," + type;
        }

        return str;
    }
}
