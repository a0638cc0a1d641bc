/*
 * Collects key events into bursts and passes each burst to a Listener as text. The first event of
 * a burst starts a one-second timer, and the burst ends when the timer fires or Enter arrives; the
 * buffered events are then replayed through a text key listener to build the string.
 */
package com.belvinia.ecroandroid.peripherals.keyboard;

import android.os.Handler;
import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;

import java.util.ArrayList;

class KeyEventBuffer
{
	private ArrayList<KeyEvent> pendingEvents = new ArrayList<KeyEvent>();
	/**
	 * Created without a Looper argument, so it posts to the constructing thread's looper, which
	 * must exist.
	 */
	private Handler handler = new Handler();
	private Listener listener;
	private KeyListener keyListener = new TextKeyListener(TextKeyListener.Capitalize.NONE, false);
	private Editable editable = Editable.Factory.getInstance().newEditable("");

	private Runnable flushRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (pendingEvents.size() > 0)
			{
				flush();
			}
		}
	};

	KeyEventBuffer(Listener listener)
	{
		this.listener = listener;
	}

	private void flush()
	{
		// Cancels the pending timer so a burst ended by Enter is not flushed a second time.
		handler.removeCallbacks(flushRunnable);

		String text = buildText();

		pendingEvents.clear();

		if (text.length() > 0)
		{
			listener.onText(text);
		}
	}

	private String buildText()
	{
		editable.clear();

		for (KeyEvent keyEvent : pendingEvents)
		{
			if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
			{
				keyListener.onKeyDown(null, editable, keyEvent.getKeyCode(), keyEvent);
			}
			else if (keyEvent.getAction() == KeyEvent.ACTION_UP)
			{
				keyListener.onKeyUp(null, editable, keyEvent.getKeyCode(), keyEvent);
			}
		}

		return editable.toString();
	}

	void onKeyEvent(KeyEvent keyEvent)
	{
		if (pendingEvents.isEmpty())
		{
			handler.postDelayed(flushRunnable, 1000);
		}

		// Enter is never buffered; it only ends the burst, so it never appears in the text.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			flush();
		}
		else
		{
			pendingEvents.add(keyEvent);
		}
	}

	public interface Listener
	{
		void onText(String text);
	}
}
