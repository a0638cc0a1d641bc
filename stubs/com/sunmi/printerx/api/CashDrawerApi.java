// Stand-in for the SunMi printerx SDK (com.sunmi.printerx): the cash drawer of the stand-in device.
package com.sunmi.printerx.api;

import com.sunmi.printerx.PrinterSdk;
import com.sunmi.printerx.SdkException;

public class CashDrawerApi {
    public interface OpenListener {
        void onResult(boolean opened);
    }

    private final PrinterSdk.Printer mPrinter;

    public CashDrawerApi(PrinterSdk.Printer printer) {
        mPrinter = printer;
    }

    public void open(OpenListener listener) throws SdkException {
        mPrinter.setDrawerOpen(true);
        if (listener != null) {
            listener.onResult(true);
        }
    }

    public boolean isOpen() throws SdkException {
        return mPrinter.isDrawerOpen();
    }
}
