/*
 * Attached to an activity to keep its action bar in step with app state. On create it registers a
 * content observer for VersionInfo changes, and that observer rewrites the activity title. When
 * the system UI becomes visible, it recolours the action bar and swaps its home icon depending on
 * whether unsent transaction logs exist. The remaining callbacks do nothing.
 */
package com.belvinia.ecroandroid.ui;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.app.ActionBar;

import com.belvinia.ecroandroid.Application.MiniPosApplication;
import com.belvinia.ecroandroid.Application.VersionInfo;
import com.belvinia.ecroandroid.Data.ContentObservers.ContentObserverManager;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.filehelper.FileHelper;

public class ActivityTitleChanger implements ActivityListener {
	/**
	 * Set in onCreate and read both by the visibility handler and by the observer, so neither may
	 * run before onCreate.
	 */
	private ECROUIActivity mActivity;
	private Context          mContext;
	private TitleChanger     mTitleChanger;

	public ActivityTitleChanger(Context context) {
		// Registration and unregistration both use this application context, so the pair matches
		// and does not pin the activity.
		mContext = context.getApplicationContext();
	}

	@Override
	public void onCreate(ECROUIActivity activity) {
		mActivity = activity;
		mTitleChanger = new TitleChanger();
		ContentObserverManager.register(mContext, VersionInfo.class, mTitleChanger);
	}

	@Override
	public void onDestroy() {
		// The null check lets onDestroy run before onCreate, or twice, without unregistering
		// anything a second time.
		if (mTitleChanger != null) {
			ContentObserverManager.unregister(mContext, mTitleChanger);
			mTitleChanger = null;
		}
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// A visibility of 0 means no system-UI-hiding flags are set, i.e. the system bars have
		// just reappeared.
		if (visibility == 0) {
			showUnsentTransactionLogIndication();
		}
	}

	@Override
	public void onDispatchKeyEvent(KeyEvent event) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	private void showUnsentTransactionLogIndication() {
		// Returns null when the activity has no support action bar, in which case nothing is
		// changed.
		ActionBar actionBar = mActivity.getSupportActionBar();
		if (actionBar != null) {
			// The background colour and home icon are chosen as a pair, so the two branches must
			// stay in sync.
			if (FileHelper.hasUnsentTransactionLogs()) {
				actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#A0C0A0")));
				actionBar.setHomeAsUpIndicator(R.drawable.chd_minipos_icon_unsent_small);
			} else {
				actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
				actionBar.setHomeAsUpIndicator(R.drawable.chd_minipos_icon_small);
			}
		}
	}

	/**
	 * The no-argument Handler binds to the thread that runs onCreate, so onChange is delivered on
	 * that thread's looper.
	 */
	private class TitleChanger extends ContentObserver {
		public TitleChanger() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// In landscape the title shows the version string; in any other orientation the title
			// is cleared to an empty string.
			mActivity.setTitle(MiniPosApplication.isLanscapeScreenOrientation(mActivity) ? VersionInfo
					.getVersionString() : "");
		}
	}
}
