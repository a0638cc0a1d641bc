/*
 * UI listener that, on attach, registers a content observer for AppConfig and copies AppConfig's
 * title onto the activity each time the observer fires. When onCode receives 0, it picks a bar
 * icon and color depending on whether transaction log files remain. Only onAttach, onCode and
 * onDetach act; detaching unregisters the observer.
 */
package com.belvinia.ecroandroid.ui;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;

import com.belvinia.ecroandroid.Application.AppConfig;
import com.belvinia.ecroandroid.Data.ContentObservers.ContentObserverRegistry;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.file.FileHelper;

/**
 * Cares about the toolbar of the current activity
 */
public class ActionBarController implements UiListener {

	private Context context;
	private BaseActivity2 activity;
	private TitleObserver titleObserver;

	public ActionBarController(Context context) {
		this.context = context;
	}

	@Override
	public void onAttach(BaseActivity2 baseActivity2) {
		// The activity is kept for the observer and for applyColor, so onAttach must run before
		// either of them.
		this.activity = baseActivity2;
		titleObserver = new TitleObserver();
		android.support.v7.app.a_2 actionBar = this.activity.l();
		if (actionBar != null) {
			actionBar.b(true);
		}
		ContentObserverRegistry.register(context, AppConfig.class, titleObserver);
    }

	@Override
	public void onShow() {

	}

	@Override
	public void onCode(int code) {
		if (code == 0)
			applyColor();
	}

	@Override
	public void onIntent(Intent data) {

	}

	@Override
	public void onHide() {

	}

	@Override
	public void onDetach() {
		if (titleObserver != null)
			ContentObserverRegistry.unregister( context, titleObserver );
		titleObserver = null;
	}

	/**
	 * Returns early when the activity has no bar. Pending transaction log files select the unsent
	 * icon with #A0C0A0; otherwise the plain icon is used with black.
	 */
	private void applyColor() {
		android.support.v7.app.a_2 actionBar = activity.l();
		if (actionBar == null)
			return;
		int bar;
		boolean hasFiles = FileHelper.hasTrnLogFiles();
		if (hasFiles) {	//--- Unfinished transactions ? ---
			bar = R.drawable.chd_minipos_icon_unsent;
            actionBar.c(new ColorDrawable(Color.parseColor("#A0C0A0")));
		} else {
			bar = R.drawable.chd_minipos_icon;
            actionBar.c(new ColorDrawable(Color.parseColor("#000000")));
		}
		actionBar.b(bar);
	}

    private class TitleObserver extends ContentObserver {
	    public TitleObserver() {
			// A Handler built here uses the looper of the thread that called onAttach, so onChange
			// runs on that thread.
			super(new Handler());
	    }
	    
	    @Override
		public void onChange(boolean selfChange) {
			super.onChange( selfChange );
			activity.setTitle(AppConfig.getTitle());
	    }
    }

}
