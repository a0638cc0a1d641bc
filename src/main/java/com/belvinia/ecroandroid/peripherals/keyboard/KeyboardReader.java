/*
 * Feeds key events into a KeyEventBuffer and routes each finished text, with the ECRO service
 * connector, to the first registered handler whose isValid accepts it; text that no handler
 * accepts is dropped.
 */
package com.belvinia.ecroandroid.peripherals.keyboard;

import android.view.KeyEvent;

import com.belvinia.ecroandroid.ecroservice.ECROServiceConnector;
import com.belvinia.ecroandroid.peripherals.input.InputHandler;

public class KeyboardReader implements KeyEventBuffer.Listener
{
	private final KeyEventBuffer buffer;
	ECROServiceConnector service;

	public KeyboardReader(ECROServiceConnector ecroServiceConnector)
	{
		service = ecroServiceConnector;
		buffer = new KeyEventBuffer(this);
	}

	public void onKeyEvent(KeyEvent keyEvent)
	{
		buffer.onKeyEvent(keyEvent);
	}

	@Override
	public void onText(String text)
	{
		for (InputHandler inputHandler : KeyHandlerRegistry.getHandlers())
		{
			if (inputHandler.isValid(text))
			{
				inputHandler.handle(service, text);

				break;
			}
		}
	}
}
