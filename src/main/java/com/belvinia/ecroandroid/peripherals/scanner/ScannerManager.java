package com.belvinia.ecroandroid.peripherals.scanner;

import android.content.Intent;
import android.view.KeyEvent;

import com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates.ScanCodeTemplate;
import com.belvinia.ecroandroid.ui.ActivityListener;
import com.belvinia.ecroandroid.ui.ECROUIActivity;

/**
 * Activity listener for keyboard-wedge scanners: the activity's key events are collected by a
 * KeyCodeScanner, and each scan goes to the first enabled template of ScanCodeTemplateList that
 * matches it, which enqueues it to ECRO.
 */
public class ScannerManager implements ActivityListener, KeyCodeScanner.Listener
{
	private ECROUIActivity mActivity;
	private KeyCodeScanner mKeyCodeScanner;

	@Override
	public void onCreate(ECROUIActivity activity)
	{
		mActivity = activity;
		mKeyCodeScanner = new KeyCodeScanner(this);
	}

	@Override
	public void onDispatchKeyEvent(KeyEvent event)
	{
		if (mKeyCodeScanner != null)
		{
			mKeyCodeScanner.onKeyEvent(event);
		}
	}

	@Override
	public void onScan(final String scanMsg)
	{
		for (ScanCodeTemplate template : ScanCodeTemplateList.getTemplateList())
		{
			if (template.enabled() && template.match(scanMsg))
			{
				template.onMatch(scanMsg);
				// Without a connected service the scan is dropped.
				if (template.canProcess(scanMsg) && mActivity.mECROClient.getService() != null)
				{
					template.enqueueEvent(mActivity.mECROClient, scanMsg);
				}
				return;
			}
		}
	}

	@Override
	public void onDestroy()
	{
		mKeyCodeScanner = null;
	}

	@Override
	public void onResume() { }

	@Override
	public void onPause() { }

	@Override
	public void onNewIntent(Intent intent) { }

	@Override
	public void onSystemUiVisibilityChange(int visibility) { }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
