/*
 * Binds the base service to a PrinterPM500 and passes its logo, QR and bitmap requests on to that
 * printer. The casts depend on mPrinter being the instance createPrinter returned.
 */
package com.belvinia.ecroandroid.peripherals.printer.pm500;

import com.belvinia.ecroandroid.peripherals.printer.Printer;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;

public class PrinterServicePM500 extends PrinterServiceBase {
    @Override
    protected Printer createPrinter() {
        return new PrinterPM500(this);
    }

    @Override
    protected void documentAppendBitmap() {
        ((PrinterPM500) mPrinter).documentAppendBitmap();
    }

    public int getDownloadedBitmapSignature() {
        // Always 0 for this printer.
        return (((PrinterPM500) mPrinter).getDownloadedBitmapSignature());
    }

    @Override
    protected void documentAppendQR(final String qrCodeDataStr) {
        ((PrinterPM500) mPrinter).documentAppendQR(qrCodeDataStr);
    }

    /**
     * Height comes before width, and the printer ignores the signature.
     */
    public void setBitmap(final byte[] bitmap, final int heightInPixels, final int widthInPixels, final int bitmapSignature)
    {
        ((PrinterPM500) mPrinter).setBitmap(bitmap, heightInPixels, widthInPixels, bitmapSignature);
    }
}
