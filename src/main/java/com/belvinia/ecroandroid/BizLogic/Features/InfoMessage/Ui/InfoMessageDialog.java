/*
 * Displays one info message at a time as an overlay dialog that flashes and then settles. show
 * clamps the message's values, releases whatever the previous message left behind, and starts two
 * timers. A periodic timer toggles the dialog on and off; a one-shot timer then stops flashing and
 * leaves the dialog up only when a key press is required. Timer threads post their work to the
 * main looper, and every access to the timer and dialog fields holds this object's lock. Each task
 * checks that its own timer is still the current one before touching the dialog, and the OK button
 * and touches end the message through releaseActiveTimersAndDialog.
 */
package com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.Ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.InfoMessage;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class InfoMessageDialog implements InfoMessageAlertDialog.Listener {
    /**
     * Held weakly, so once nothing else references the instance it can be collected, and
     * getInstance then builds a fresh one with no timers or dialog.
     */
    private static WeakReference<InfoMessageDialog> mInstance = new WeakReference<>(null);

    public static synchronized InfoMessageDialog getInstance() {
        InfoMessageDialog instance = mInstance.get();
        if (instance == null) {
            instance = new InfoMessageDialog();
            mInstance = new WeakReference<>(instance);
        }

        return instance;
    }

    /**
     * The current flashing timer, duration timer and visible dialog, each null when inactive.
     * Tasks compare these fields with the timer they were created for to detect that they are
     * stale.
     */
    private Timer mTimerFlashing = null;
    private Timer mTimerDuration = null;
    private AlertDialog mDialog = null;

    /**
     * Cancels both timers and dismisses the dialog, then nulls the fields. Nulling is what makes
     * runnables already queued on the main thread see a different timer and return. With every
     * field already null it does nothing.
     */
    private void releaseActiveTimersAndDialog() {
        if (mTimerFlashing != null) {
            mTimerFlashing.cancel();
            mTimerFlashing = null;
        }

        if (mTimerDuration != null) {
            mTimerDuration.cancel();
            mTimerDuration = null;
        }

        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    // Corrects margins values if they are out of accepted limits.
    // Returns null if message is empty.
    private InfoMessage checkAndUpdateMinMaxValues(final InfoMessage infoMessage) {
        // Message is mandatory only. The rest have default values.
        // If there is no message - return null.
        if (infoMessage.getMessage().length() == 0) {
            return null;
        }

        // The object passed in is changed in place and returned. For example, a font size of 6
        // becomes 10 and a flashing interval of 50 ms becomes 200 ms, while larger values are
        // kept.
        infoMessage.setFontSize(Math.max(infoMessage.getFontSize(), 10));
        infoMessage.setFlashingIntervalMs(Math.max(infoMessage.getFlashingIntervalMs(), 200));

        return infoMessage;
    }

    public synchronized void show(final Context context, final InfoMessage infoMessageOriginal) {
        final InfoMessage infoMessage = checkAndUpdateMinMaxValues(infoMessageOriginal);

        // If there is no message - nothing to show.
        if (infoMessage == null) {
            return;
        }

        synchronized (this) {
            // Once the previous timers are cancelled and the fields nulled, any runnable they
            // already posted returns at its ownership check, so two messages never drive the same
            // dialog.
            releaseActiveTimersAndDialog();
        }

        // setup flashing
        final Timer timerFlashing = new Timer();
        mTimerFlashing = timerFlashing;

        // Fixed-delay ticks, the first one at once. With an interval of 500 ms the dialog is shown
        // at about 0 ms, hidden at about 500, shown again at about 1000, and so on; each tick
        // flips whatever state mDialog is in.
        mTimerFlashing.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (InfoMessageDialog.this) {
                    // The dialog is created and dismissed on the main looper; the timer thread
                    // only posts the work there.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            synchronized (InfoMessageDialog.this) {
                                // A newer message or a closed one owns the fields now.
                                if (mTimerFlashing != timerFlashing) {
                                    return;
                                }
                                if (mDialog == null) {
                                    Log.d("Flashing", "showDialogStart");
                                    showAlertDialog(context, infoMessage);
                                    Log.d("Flashing", "showDialogEnd");
                                } else {
                                    mDialog.dismiss();
                                    mDialog = null;
                                    Log.d("Flashing", "hideDialog");
                                }
                            }
                        }
                    });
                }
            }
        }, 0, infoMessage.getFlashingIntervalMs());

        final Timer timerDuration = new Timer();
        mTimerDuration = timerDuration;

        // Fires once after getDurationMs(). For a duration of 3000 ms and an interval of 500 ms
        // the message toggles about six times before this task stops both timers and posts the
        // final state.
        mTimerDuration.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (InfoMessageDialog.this) {
                    // A newer message or a closed one owns the fields now.
                    if (mTimerDuration != timerDuration) {
                        return;
                    }

                    //stop flashing
                    timerFlashing.cancel();

                    // stop tasks of duration
                    timerDuration.cancel();

                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            synchronized (InfoMessageDialog.this) {
                                // Checked again on the main thread, because an OK press, a touch
                                // or a newer show may have released everything between posting and
                                // running.
                                if (mTimerDuration != timerDuration) {
                                    return;
                                }
                                // show dialog
                                if (mDialog == null) {
                                    if (infoMessage.getRequireKeyPress()) {
                                        Log.d("Duration", "showDialogStart");
                                        showAlertDialog(context, infoMessage);
                                        Log.d("Duration", "showDialogEnd");
                                    }
                                } else {
                                    // hide dialog
                                    if (!infoMessage.getRequireKeyPress()) {
                                        mDialog.dismiss();
                                        mDialog = null;
                                        Log.d("Duration", "hideDialog");
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }, infoMessage.getDurationMs());
    }

    /**
     * Builds and shows the dialog and records it in mDialog; the shown callers invoke it from
     * posted runnables that already hold the lock.
     */
    private void showAlertDialog(final Context context, final InfoMessage infoMessage) {
        final InfoMessageAlertDialog dialog = new InfoMessageAlertDialog(context);
        dialog.addListener(this);

        // message
        dialog.setMessage(Html.fromHtml("<font color='" + infoMessage.getForeColor() + "'>" + infoMessage.getMessage() + "</font>"));

        // back color
        Drawable drawable = new ColorDrawable(Color.parseColor(infoMessage.getBackColor()));
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse,
        // which stops the dialog from being built.
        dialog.getWindow().setBackgroundDrawable(drawable);

        // button
        if (infoMessage.getRequireKeyPress()) {
            // Pressing OK releases the timers as well as the dialog, so flashing cannot bring it
            // back.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    synchronized (InfoMessageDialog.this) {
                        releaseActiveTimersAndDialog();
                        dialog.dismiss();
                    }
                }
            });
        }

        // unfocusable window
        dialog.getWindow().setFlags(8, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // system UI
        dialog.getWindow().getDecorView().setSystemUiVisibility(3846);

        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        dialog.getWindow().setDimAmount(0);

        // layout
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);


        // Non-modal window: touching outside dismisses it unless a key press is required.
        dialog.setCanceledOnTouchOutside(!infoMessage.getRequireKeyPress());

        // The message TextView and the button are looked up only after show, because AlertDialog
        // creates its content views when it is shown.
        synchronized (this) {
            mDialog = dialog;
            dialog.show();

            // setup text color and size
            TextView msgTxt = dialog.findViewById(android.R.id.message);
            msgTxt.setTextColor(Color.parseColor(infoMessage.getForeColor()));
            msgTxt.setTextSize(infoMessage.getFontSize());

            // setup button size
            TextView btnTxt = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // The button is null when no key press is required, since no positive button was set.
            if (btnTxt != null) {
                btnTxt.setTextSize(infoMessage.getFontSize());
            }

            // make window focusable again
            dialog.getWindow().clearFlags(8);
        }
    }

    /**
     * Called by InfoMessageAlertDialog for each touch it handles. When touch-outside cancelling is
     * on, meaning no key press is required, the touch ends the message and stops both timers so
     * that flashing cannot reopen it.
     */
    @Override
    public void onTouchEvent(final InfoMessageAlertDialog dialog) {
        synchronized (this) {
            if (dialog.getCanceledOnTouchOutside()) {
                releaseActiveTimersAndDialog();
                dialog.dismiss();
            }
        }
    }
}
