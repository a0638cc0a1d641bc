/*
 * Shows an InfoMessage as a blinking overlay dialog. show() cleans up the message, drops any
 * earlier dialog and timers, and starts a repeating flash timer. Each tick of that timer posts to
 * the main thread and flips between building a dialog with showDialog() and dismissing the current
 * one. A one-shot duration timer stops the blinking after getDurationMs() and settles the final
 * state: hidden, or shown until OK is pressed if a key press is required. Touches reported through
 * TouchAwareDialog.TouchListener end everything early when the dialog can be cancelled by touch.
 * The dialog and both timers are state shared by all of these paths.
 */
package com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.Display;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.InfoMessage;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * For a single flashing message use the show() method.
 * If a key press is required, the dialog stays on screen after the duration until it is confirmed.
 */
public class FlashingMessageDisplay implements TouchAwareDialog.TouchListener
{
	/**
	 * Repeating timer that toggles the dialog; each show() replaces it, and dismissDialog() sets
	 * it back to null.
	 */
	private Timer	flashTimer		= null;
	private Timer	durationTimer	= null;

	private AlertDialog	dialog	= null;

	/**
	 * Held weakly so the shared display can be garbage collected when no caller keeps it;
	 * getInstance() then builds a fresh one.
	 */
	private static WeakReference<FlashingMessageDisplay> instance = new WeakReference<>(null);

	/**
	 * Changes the given message in place and returns null for an empty text, which makes show() do
	 * nothing. Font size is raised to at least 10 and the interval to at least 200 ms, so an
	 * interval of 50 becomes 200.
	 */
	private InfoMessage normalize(InfoMessage im)
	{
		if (im.getMessage().length() == 0) return null;

		im.setFontSize(Math.max(im.getFontSize(), 10));
		im.setFlashingIntervalMs(Math.max(im.getFlashingIntervalMs(), 200));

		return im;
	}

	public static synchronized FlashingMessageDisplay getInstance()
	{
		FlashingMessageDisplay display = instance.get();

		if (display == null)
		{
			display = new FlashingMessageDisplay();
			instance = new WeakReference<>(display);
		}

		return display;
	}

	/**
	 * Stops both timers before dismissing, so no pending tick can show the dialog again, and
	 * resets all three fields to null.
	 */
	private void dismissDialog()
	{
		if (flashTimer != null)
		{
			flashTimer.cancel();
			flashTimer = null;
		}

		if (durationTimer != null)
		{
			durationTimer.cancel();
			durationTimer = null;
		}

		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Color.parseColor throws IllegalArgumentException if the back or fore color string cannot be
	 * parsed.
	 */
	private void showDialog(final Context context, final InfoMessage im)
	{
		final TouchAwareDialog d = new TouchAwareDialog(context);

		d.addTouchListener(this);

		d.setMessage(Html.fromHtml("<font color='" + im.getForeColor() + "'>" + im.getMessage() + "</font>"));
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(im.getBackColor())));

		if (im.getRequireKeyPress())
			d.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener()
					{
						@Override public void onClick(DialogInterface di, int i)
						{
							synchronized(this)
							{
								dismissDialog();
								di.dismiss();
							}
						}
					});

		// The window is shown without focus and is only made focusable after show() returns.
		d.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		d.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);

		d.getWindow().setDimAmount(0);

		// TYPE_PHONE is deprecated from Android O on, so TYPE_APPLICATION_OVERLAY is used there;
		// either type needs the overlay permission.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
			d.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		else
			d.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);

		// onTouch() reads this flag back, so a dialog that needs a key press ignores touches and
		// waits for OK.
		d.setCanceledOnTouchOutside(!im.getRequireKeyPress());

		synchronized(this)
		{
			dialog = d;

			dialog.show();

			// The message view and the button exist only after show(); the button is null when no
			// OK button was set.
			TextView tv = d.findViewById(android.R.id.message);

			tv.setTextColor(Color.parseColor(im.getForeColor()));
			tv.setTextSize(im.getFontSize());

			Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);

			if (b != null)
				b.setTextSize(im.getFontSize());

			d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

	public void show(final Context context, final InfoMessage message)
	{
		final InfoMessage im = normalize(message);

		if (im == null)
		{
			return;
		}

		synchronized(this)
		{
			dismissDialog();
		}

		flashTimer = new Timer();

		// Captured so the duration task stops the flash timer of this call, even if a later show()
		// has already replaced the field.
		final Timer ownFlashTimer = flashTimer;

		// First tick at 0 ms, then every interval. With 500 ms the dialog is visible from 0 to
		// 500, hidden from 500 to 1000, and so on.
		flashTimer.schedule(new TimerTask()
		{
			@Override public void run()
			{
				synchronized(this)
				{
					// Timer tasks run on the timer's own thread, while dialogs must be created and
					// dismissed on the main thread.
					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						@Override public void run()
						{
							synchronized(this)
							{
								if (dialog == null)
								{
									Log.d("Flashing", "showDialogStart");
									showDialog(context, im);
									Log.d("Flashing", "showDialogEnd");
								}
								else
								{
									dialog.dismiss();
									dialog = null;
									Log.d("Flashing", "hideDialog");
								}
							}
						}
					});
				}
			}
		}, 0, im.getFlashingIntervalMs());

		durationTimer = new Timer();

		durationTimer.schedule(new TimerTask()
		{
			@Override public void run()
			{
				synchronized(FlashingMessageDisplay.this)
				{
					ownFlashTimer.cancel();
					cancel();

					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						@Override public void run()
						{
							synchronized(this)
							{
								// Final state: with a key press required, the dialog is made
								// visible and left up. Otherwise a visible dialog is hidden.
								if (dialog == null)
								{
									if (!im.getRequireKeyPress())
									{
										return;
									}

									Log.d("Duration", "showDialogStart");
									showDialog(context, im);
									Log.d("Duration", "showDialogEnd");
								}
								else
								{
									if (im.getRequireKeyPress())
									{
										return;
									}

									dialog.dismiss();
									dialog = null;
									Log.d("Duration", "hideDialog");
								}
							}
						}
					});
				}
			}
		}, im.getDurationMs());
	}

	/**
	 * The parameter hides the field, so dialog.dismiss() closes the dialog that was touched.
	 */
	@Override public void onTouch(TouchAwareDialog dialog)
	{
		synchronized(this)
		{
			if (dialog.isCanceledOnTouchOutside())
			{
				dismissDialog();
				dialog.dismiss();
			}
		}
	}
}
