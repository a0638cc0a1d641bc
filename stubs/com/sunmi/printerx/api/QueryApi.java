// Stand-in for the SunMi printerx SDK (com.sunmi.printerx): status query of the stand-in device.
package com.sunmi.printerx.api;

import com.sunmi.printerx.PrinterSdk;
import com.sunmi.printerx.SdkException;
import com.sunmi.printerx.enums.Status;

public class QueryApi {
    private final PrinterSdk.Printer mPrinter;

    public QueryApi(PrinterSdk.Printer printer) {
        mPrinter = printer;
    }

    public Status getStatus() throws SdkException {
        return mPrinter.getStatus();
    }
}
