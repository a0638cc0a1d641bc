/*
 * Accepts every message and forwards it unchanged to the service's user input stream as keyboard
 * text.
 */
package com.belvinia.ecroandroid.peripherals.input;

import com.belvinia.ecroandroid.ecroservice.ECROServiceConnector;

public class PassThroughInputHandler extends InputHandler
{
   @Override
   public void handle(ECROServiceConnector service, String message)
   {
      service.getService().getUserInputStream().EnqueueKeyboardString(message);
   }

   @Override
   public boolean isValid(String message)
   {
      return true;
   }
}
