package com.belvinia.ecroandroid.peripherals.printer.A920P;

import com.belvinia.ecroandroid.peripherals.printer.Printer;
import com.belvinia.ecroandroid.peripherals.printer.PrinterServiceBase;

/**
 * The POS printer communication service. Opens for communication with a ECR POS printer on a PAX A920 Pro device.
 */
public class PrinterServiceA920P extends PrinterServiceBase
{
    /**
     * The methods below cast mPrinter to PrinterA920P, so the printer created here must stay a
     * PrinterA920P.
     */
    protected Printer createPrinter()
    {
        return new PrinterA920P(this);
    }

    // Append the logo bitmap to the document
    protected void documentAppendBitmap()
    {
        ((PrinterA920P) mPrinter).documentAppendBitmap();
    }

    public int getDownloadedBitmapSignature()
    {
        return ((PrinterA920P) mPrinter).getDownloadedBitmapSignature();
    }

    protected void documentAppendQR(final String qrCodeDataStr)
    {
        ((PrinterA920P) mPrinter).documentAppendQR(qrCodeDataStr);
    }

    /**
     * Unlike PrinterService.setBitmap, this takes no signature. A width that is not a multiple of
     * 8 clears the logo.
     */
    public void setBitmap(final byte[] bitmap, final int heightInPixels, final int widthInPixels)
    {
        ((PrinterA920P) mPrinter).setBitmap(bitmap, heightInPixels, widthInPixels);
    }


}
