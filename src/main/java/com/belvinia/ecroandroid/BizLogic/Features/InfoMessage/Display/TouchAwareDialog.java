/*
 * Dialog that calls each registered listener on every touch it receives, and keeps the
 * cancel-on-touch-outside setting so listeners can read it back.
 */
package com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.Display;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.view.MotionEvent;

import androidx.appcompat.R;

import java.util.ArrayList;

public class TouchAwareDialog extends AlertDialog
{
	private ArrayList<TouchListener>	touchListeners;
	private boolean						cancelOnTouchOutside;

	public interface TouchListener
	{
		void onTouch(TouchAwareDialog dialog);
	}

	protected TouchAwareDialog(@NonNull Context context)
	{
		// Uses the AppCompat light dialog theme; the flag starts true until
		// setCanceledOnTouchOutside() changes it.
		super(context, R.style.Theme_AppCompat_Light_Dialog);

		touchListeners = new ArrayList<>();
		cancelOnTouchOutside = true;
	}

	public void addTouchListener(TouchListener listener)
	{
		touchListeners.add(listener);
	}

	public void removeTouchListener(TouchListener listener)
	{
		touchListeners.remove(listener);
	}

	public boolean isCanceledOnTouchOutside()
	{
		return cancelOnTouchOutside;
	}

	/**
	 * The dialog's own handling runs first. Listeners are called whether or not that handling
	 * consumed the event, and the result is passed on unchanged.
	 */
	@Override public boolean onTouchEvent(@NonNull MotionEvent event)
	{
		boolean pTouchEventHandled = super.onTouchEvent(event);

		for (TouchListener listener : touchListeners)
			listener.onTouch(this);

		return pTouchEventHandled;
	}

	/**
	 * Keeps a copy of the value so isCanceledOnTouchOutside() can return it.
	 */
	@Override public void setCanceledOnTouchOutside(boolean cancel)
	{
		super.setCanceledOnTouchOutside(cancel);

		cancelOnTouchOutside = cancel;
	}
}
