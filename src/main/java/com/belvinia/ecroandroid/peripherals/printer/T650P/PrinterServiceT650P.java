/*
 * Service subclass that creates a PrinterT650P for PrinterServiceBase and forwards the logo, QR
 * and bitmap calls to it. Each forwarding method casts mPrinter to PrinterT650P, so each relies on
 * createPrinter having built that printer.
 */
package com.belvinia.ecroandroid.peripherals.printer.T650P;

import com.belvinia.ecroandroid.peripherals.printer.Printer;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;

public class PrinterServiceT650P extends PrinterServiceBase {

    @Override
    protected Printer createPrinter() {
        return new PrinterT650P(this);
    }


    @Override
    protected void documentAppendBitmap() {
        ((PrinterT650P) mPrinter).documentAppendBitmap();
    }

    public int getDownloadedBitmapSignature() {
        return ((PrinterT650P) mPrinter).getDownloadedBitmapSignature();
    }


    @Override
    protected void documentAppendQR(String qrCodeDataStr) {
        ((PrinterT650P) mPrinter).documentAppendQR(qrCodeDataStr);
    }

    public void setBitmap(final byte [] bitmap, final int heightInPixels, final int widthInPixels){
        ((PrinterT650P) mPrinter).setBitmap(bitmap, heightInPixels, widthInPixels);
    }
}
