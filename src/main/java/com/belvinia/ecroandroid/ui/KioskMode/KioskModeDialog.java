/*
 * Themed dialog with a kiosk switch and confirm and cancel buttons. onCreate sets the switch from
 * KioskMode's current state. Confirm writes the switch state back through KioskMode and shows a
 * matching toast, while cancel only notifies KioskMode's listeners.
 */
package com.belvinia.ecroandroid.ui.KioskMode;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.R;

public class KioskModeDialog extends Dialog implements View.OnClickListener
{
	private final String TAG = getClass().getSimpleName();
	private Switch mKioskSwitch;
	private Activity mActivity;
	
	public KioskModeDialog(Activity parentActivity)
	{
		// The parent is wrapped in the dialog theme, and the Activity itself is kept for
		// resources, KioskMode calls and toasts.
		super(new ContextThemeWrapper(parentActivity, R.style.Theme_Dialog));
		mActivity = parentActivity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(mActivity.getResources().getString(R.string.kiosk_mode));
		setContentView(R.layout.dialog_kiosk);
		
		Button okButton = (Button) findViewById(R.id.dialog_password_confirm_button);
		Button cancelButton = (Button) findViewById(R.id.dialog_password_cancel_button);
		mKioskSwitch = (Switch) findViewById(R.id.dialog_kiosk_switch);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// The switch is set only when kiosk mode is enabled; otherwise it keeps the state the
		// layout gives it.
		if (KioskMode.isKioskModeEnabled(mActivity))
		{
			mKioskSwitch.setChecked(true);
		}
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.dialog_password_cancel_button:
				dismiss();
				// Listeners are notified even though the setting is left unchanged.
				KioskMode.notifyKioskModeListeners();
				break;
			case R.id.dialog_password_confirm_button:
				dismiss();
				// The value saved is the switch state at the moment of the click, read after
				// dismissing the dialog.
				KioskMode.setKioskModeEnabled(mActivity, mKioskSwitch.isChecked());
				// The toast text follows the same switch value that was just saved.
				if (mKioskSwitch.isChecked())
				{
					Toaster.ShowLong(mActivity, mActivity.getResources().getString(R.string.kiosk_mode_enabled));
				}
				else
				{
					Toaster.ShowLong(mActivity, mActivity.getResources().getString(R.string.kiosk_node_disabled));
				}
				break;
		}
	}
}
