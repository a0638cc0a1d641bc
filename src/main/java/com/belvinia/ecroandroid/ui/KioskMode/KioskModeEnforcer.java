/*
 * Activity listener in which only the system UI visibility hook does any work; the other callbacks
 * are empty. onCreate must run before that hook, because the activity it stores is passed to
 * KioskMode's enabled check and setter.
 */
package com.belvinia.ecroandroid.ui.KioskMode;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.ui.ActivityListener;
import com.belvinia.ecroandroid.ui.ECROUIActivity;

public class KioskModeEnforcer implements ActivityListener
{
    /**
     * Null until onCreate is called.
     */
    private ECROUIActivity mActivity;
	
	public KioskModeEnforcer()
	{
	}
	
	@Override
	public void onCreate(ECROUIActivity activity)
	{
		mActivity = activity;
	}
	
	@Override
	public void onResume()
	{
	}
	
	@Override
	public void onPause()
	{
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
	}
	
    // On 6800 devices with J34 off, kiosk mode is switched back on when it is forced but disabled
    @Override
    public void onSystemUiVisibilityChange(int visibility)
    {
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this matches only when no hide flags are set; for
        // example, a visibility of SYSTEM_UI_FLAG_FULLSCREEN skips the check entirely.
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
        {
            // Detect and solve Kiosk Mode enforced
            if (KioskMode.isKioskModeForced() &&
                DeviceSpecificsHelper.isModelCHD6800Compatible() &&
                !DeviceSpecificsHelper.isJ34On() &&
                !KioskMode.isKioskModeEnabled(mActivity))
            {
                // Kiosk mode is written only when it is currently off, so a visibility change with
                // kiosk already on causes no write.
                KioskMode.setKioskModeEnabled(mActivity, true);
            }
        }
    }
	
	@Override
	public void onDestroy()
	{
	}
	
	@Override
	public void onDispatchKeyEvent(KeyEvent event)
	{
	}
}
