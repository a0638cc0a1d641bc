// Stand-in for the SunMi printerx SDK (com.sunmi.printerx): line printing on the stand-in device.
package com.sunmi.printerx.api;

import android.graphics.Bitmap;

import com.sunmi.printerx.PrinterSdk;
import com.sunmi.printerx.SdkException;
import com.sunmi.printerx.enums.DividingLine;
import com.sunmi.printerx.style.BitmapStyle;
import com.sunmi.printerx.style.TextStyle;

public class LineApi {
    private final PrinterSdk.Printer mPrinter;

    public LineApi(PrinterSdk.Printer printer) {
        mPrinter = printer;
    }

    public void addText(String text, TextStyle style) throws SdkException {
        PrinterSdk.print(mPrinter, text);
    }

    public void printBitmap(Bitmap bitmap, BitmapStyle style) throws SdkException {
        PrinterSdk.printBitmap(mPrinter);
    }

    public void printDividingLine(DividingLine line, int height) throws SdkException {
        PrinterSdk.print(mPrinter, line == DividingLine.EMPTY ? "\n" : "----\n");
    }

    /** Ends the line and feeds it out. */
    public void autoOut() throws SdkException {
        PrinterSdk.print(mPrinter, "");
    }
}
