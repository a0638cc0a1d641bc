package com.belvinia.ecroandroid.peripherals.printer;

/** The POS printer communication service for ESC printers. */
public class PrinterService extends PrinterServiceBase
{
   /* Factory method for mPrinter */
   @Override
   protected Printer createPrinter()
   {
      // Every method below casts mPrinter to PrinterEsc, so an override of createPrinter must
      // return a PrinterEsc.
      return new PrinterEsc(this);
   }

   /* append the logo bitmap to the document */
   @Override
   protected void documentAppendBitmap()
   {
      ((PrinterEsc) mPrinter).documentAppendBitmap();
   }

   @Override
   protected void documentAppendQR(final String qrCodeDataStr)
   {
      ((PrinterEsc) mPrinter).documentAppendQR(qrCodeDataStr);
   }

   /**
    * Valid only after onEcroServiceConnected has created mPrinter. Before that, mPrinter is null.
    */
   public int getDownloadedBitmapSignature()
   {
      return ((PrinterEsc) mPrinter).getDownloadedBitmapSignature();
   }

   public void setBitmap(final byte[] bitmap, final int heightInPixels, final int widthInPixels, final int bitmapSignature)
   {
      ((PrinterEsc) mPrinter).setBitmap(bitmap, heightInPixels, widthInPixels, bitmapSignature);
   }


}
