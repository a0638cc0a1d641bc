/*
 * Accepts only digit strings no longer than BarcodeScannerEvent.MAX_BARCODE_LEN and queues each
 * accepted one as a BARCODE_SCAN event on the service's user input stream.
 */
package com.belvinia.ecroandroid.peripherals.input;

import com.belvinia.ecroandroid.ecroservice.ECROServiceConnector;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.BarcodeScannerEvent;

public class BarcodeInputHandler extends InputHandler
{
   /**
    * Does not call isValid itself, so callers check first.
    */
   @Override
   public void handle(ECROServiceConnector service, String message)
   {
      BarcodeScannerEvent event = new BarcodeScannerEvent("BARCODE_SCAN", message,"");
      service.getService().getUserInputStream().EnqueueEvent(event);
   }

   @Override
   public boolean isValid(String message)
   {
      if (message.length() > BarcodeScannerEvent.MAX_BARCODE_LEN) //Maximum allowed digits. Otherwise block it.
         return false;

      // An empty message passes, since its length is within the limit and the loop sees no
      // characters; "12a" fails at 'a'.
      for ( char c : message.toCharArray() )
      {
         if (c < '0' || c > '9')
            return false;
      }

      return true;
   }
}
