/*
 * Holds one scan from a named device and builds the comma-separated text that InputEvent.toBytes
 * encodes. toMessage returns null when the device name or the scanned data is missing.
 */
package com.belvinia.ecroandroid.ecroservice.ni.events;

public class BarcodeInputEvent extends InputEvent
{
    public static final String     BARCODE_SCAN_NAME = "BARCODE_SCAN";
    public static final int        SCANNER_CODE      = 18;

    public String deviceName;
    public String barcodeData;
    public String symbology;

    public BarcodeInputEvent(String deviceName, String barcodeData, String symbology)
    {
        this.deviceName   = deviceName;
        this.barcodeData  = barcodeData;
        this.symbology    = symbology;
    }

    @Override
    String toMessage()
    {
        if (deviceName == null)
            return null;

        if (barcodeData == null)
            return null;

        // Example: device "S1", data "123" and symbology "EAN13" give "Scanner,S1,123,EAN13". With
        // a null or empty symbology the fourth field is dropped, giving "Scanner,S1,123".
        String result = "Scanner," + deviceName + "," + barcodeData;

        if (symbology != null && !symbology.isEmpty())
        {
            result += "," + symbology;
        }

        return result;
    }

}
