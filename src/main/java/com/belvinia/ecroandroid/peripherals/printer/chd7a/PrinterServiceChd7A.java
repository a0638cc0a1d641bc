/*
 * Service wrapper that creates a PrinterChd7A for the base class's mPrinter and forwards the logo,
 * QR and close calls to it. The casts assume mPrinter was built by createPrinter.
 */
package com.belvinia.ecroandroid.peripherals.printer.chd7a;

import com.belvinia.ecroandroid.peripherals.printer.Printer;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;

/**
 * Service class for the CHD 7A internal printer.
 */
public class PrinterServiceChd7A extends PrinterServiceBase {
    @Override
    protected Printer createPrinter() {
        return new PrinterChd7A(this);
    }

    @Override
    protected void documentAppendBitmap() {
        ((PrinterChd7A) mPrinter).documentAppendBitmap();
    }

    public int getDownloadedBitmapSignature() {
        return (((PrinterChd7A) mPrinter).getDownloadedBitmapSignature());
    }

    @Override
    protected void documentAppendQR(String data) {
        ((PrinterChd7A) mPrinter).documentAppendQR(data);
    }

    /**
     * Forwards to PrinterChd7A, where the logo is stored only if its width is a multiple of 8.
     */
    public void setBitmap(byte[] bitmap, int heightInPixels, int widthInPixels, int bitmapSignature) {
        ((PrinterChd7A) mPrinter).setBitmap(bitmap, heightInPixels, widthInPixels, bitmapSignature);
    }

    /**
     * Unregisters the printer's broadcast receivers.
     */
    public void close() {
        ((PrinterChd7A) mPrinter).close();
    }
}
