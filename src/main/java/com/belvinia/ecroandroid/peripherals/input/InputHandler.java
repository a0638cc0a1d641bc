/*
 * Contract for input handlers: isValid screens a message, and handle forwards it to the service.
 */
package com.belvinia.ecroandroid.peripherals.input;

import com.belvinia.ecroandroid.ecroservice.ECROServiceConnector;

public abstract class InputHandler
{
   public abstract void handle(ECROServiceConnector service, String message);
   public abstract boolean isValid(String message);
}
