/*
 * Adapts the generic printer service to the SunMi P3 by building a PrinterSunMi_P3 and forwarding
 * the logo, QR, signature and close calls to it. Each forwarding call casts mPrinter to
 * PrinterSunMi_P3, so these methods work only while mPrinter holds that type.
 */
package com.belvinia.ecroandroid.peripherals.printer.sunmi_p3;

import com.belvinia.ecroandroid.peripherals.printer.Printer;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;

/**
 * Physical printer access API wrapper for SunMi P3
 */

public class PrinterServiceSunMi_P3 extends PrinterServiceBase
{

    @Override
    protected Printer createPrinter()
    {
        // Passes this service so the printer can report status and cash drawer events back through
        // onPrinterFeedback and onCashDrawerFeedback.
        return new PrinterSunMi_P3(this);
    }

    @Override
    protected void documentAppendBitmap()
    {
        ((PrinterSunMi_P3) mPrinter).documentAppendBitmap();
    }

    public int getDownloadedBitmapSignature()
    {
        return ((PrinterSunMi_P3) mPrinter).getDownloadedBitmapSignature();
    }

    @Override
    protected void documentAppendQR(final String qrCodeDataStr)
    {
        ((PrinterSunMi_P3) mPrinter).documentAppendQR(qrCodeDataStr);
    }

    public void setBitmap(final byte[] bitmap, final int heightInPixels, final int widthInPixels, final int bitmapSignature)
    {
        ((PrinterSunMi_P3) mPrinter).setBitmap(bitmap, heightInPixels, widthInPixels, bitmapSignature);
    }

    public void close()
    {
        ((PrinterSunMi_P3) mPrinter).close();
    }
}
