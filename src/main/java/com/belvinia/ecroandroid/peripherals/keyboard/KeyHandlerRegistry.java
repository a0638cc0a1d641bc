/*
 * Lazily builds one shared list of input handlers on first request; order matters, because readers
 * take the first handler that accepts the text, so barcode handling is tried before pass-through.
 */
package com.belvinia.ecroandroid.peripherals.keyboard;

import com.belvinia.ecroandroid.peripherals.input.BarcodeInputHandler;
import com.belvinia.ecroandroid.peripherals.input.InputHandler;
import com.belvinia.ecroandroid.peripherals.input.PassThroughInputHandler;

import java.util.ArrayList;

public class KeyHandlerRegistry
{
	private static ArrayList<InputHandler> handlers;

	public static ArrayList<InputHandler> getHandlers()
	{
		if (handlers == null)
		{
			handlers = new ArrayList<>();
			handlers.add(new BarcodeInputHandler());
			handlers.add(new PassThroughInputHandler());
		}

		return handlers;
	}
}
