/*
 * Screen with three buttons: one for kiosk-mode control, one for clearing app data, and one for
 * exiting. The button states are recomputed on resume and whenever kiosk mode changes. Clearing
 * data is delegated to ClearDataHelper.
 */
package com.belvinia.ecroandroid.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.KioskMode.KioskMode;

public class ClearDataActivity extends Activity implements KioskMode.Listener {
	Button mBtnKioskMode;
	Button mBtnClearData;
	Button mBtnExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_clear_data);

		mBtnKioskMode = findViewById(R.id.btn_kiosk_mode);
		mBtnKioskMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controlKioskMode();
			}
		});

		mBtnClearData = findViewById(R.id.btn_clear_data);
		mBtnClearData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearData();
			}
		});

		mBtnExit = findViewById(R.id.btn_exit);
		mBtnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kiosk mode is turned off before finishing so that leaving this screen does not
				// leave the device locked.
				KioskMode.setKioskModeEnabled(ClearDataActivity.this, false);
				finish();
			}
		});

		// The activity is registered as a listener before startup handling, so a kiosk state
		// change made during handleAppStartup reaches onKioskModeEnabledChanged.
		KioskMode.addKioskModeListener(this);
		KioskMode.handleAppStartup(this);
	}

	private void controlKioskMode() {
		KioskMode.openKioskModeDialog(this);
	}

	private void clearData() {
		ClearDataHelper.requestClearAppData(ClearDataActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Three cases: control allowed with kiosk on enables only the kiosk button; control
		// allowed with kiosk off enables only clear-data; control not allowed hides the kiosk
		// button and enables clear-data.
		if (KioskMode.isKioskModeControlAllowed()) {
			if (KioskMode.isKioskModeEnabled(this)) {
				mBtnClearData.setEnabled(false);
				mBtnKioskMode.setEnabled(true);
			} else {
				mBtnClearData.setEnabled(true);
				mBtnKioskMode.setEnabled(false);
			}
		} else {
			mBtnKioskMode.setEnabled(false);
			mBtnKioskMode.setVisibility(View.INVISIBLE);
			mBtnClearData.setEnabled(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both buttons stay disabled while paused, until onResume or a kiosk change re-enables
		// them.
		mBtnKioskMode.setEnabled(false);
		mBtnClearData.setEnabled(false);
	}

	@Override
	public void onKioskModeEnabledChanged() {
		if (KioskMode.isKioskModeEnabled(this)) {
			mBtnClearData.setEnabled(false);
			mBtnKioskMode.setEnabled(true);
		} else {
			mBtnClearData.setEnabled(true);
			mBtnKioskMode.setEnabled(false);
		}
	}
}
