/*
 * Shows a dialog with one seek bar tied to the system screen brightness setting. onCreate reads
 * the stored value into the bar, then a listener writes each new bar position straight back to the
 * setting, so the change applies while the user drags and there is no confirm step.
 */
package com.belvinia.ecroandroid.ui.CustomControls;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.widget.SeekBar;

import com.belvinia.ecroandroid.R;

/**
 * Contains controls that enable the user to change the screen brightness level.
 */
public class BrightnessDialog extends Dialog
{
    private final String TAG = getClass().getSimpleName();

    private Activity mActivity;
    private Window window;
    private ContentResolver contentResolver;
    private SeekBar mSeekBar;
    private int brightness;

    /**
     * <pre>
     * PRECONDITION: The caller has write permission to modify the system brightness setting
     * POSTCONDITION: @return new BrightnessDialog
     * </pre>
     *
     * @param activity the activity that owns the dialog
     */
    public BrightnessDialog(Activity activity)
    {
        super(new ContextThemeWrapper(activity, R.style.Theme_Dialog));
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(mActivity.getResources().getString(R.string.brightness));

        setContentView(R.layout.dialog_brightness);

        mSeekBar = findViewById(R.id.prg_SeekBar);
        // Range 0 to 255 with a step of 1 for arrow keys, matching the scale of the brightness
        // value read below.
        mSeekBar.setMax(255);
        mSeekBar.setKeyProgressIncrement(1);

        window = getWindow();
        contentResolver = mActivity.getContentResolver();
        // Falls back to 0 if the setting has no value. The bar is set before the listener is
        // attached below, so this initial position is not written back to the setting.
        brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0);
        mSeekBar.setProgress(brightness);


        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Values below 20 are raised to 20 before being stored: dragging to 5 writes 20,
                // while the bar itself still shows 5.
                brightness = Math.max(progress, 20);
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });

        setCanceledOnTouchOutside(true);
    }
}
