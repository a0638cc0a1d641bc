/*
 * Hosts the paged register grid: onCreate loads the layout, hides the system bars and fills a
 * ViewPager from MiniPosFragmentPagerAdapter. The activity registers itself for system UI
 * visibility changes, and both that callback and window focus changes post hideUiRunnable on the
 * shared handler, so the bars hide again after a delay. Key events, activity results and
 * visibility changes are passed to ActivityListenerManager as well.
 */
package com.belvinia.ecroandroid.ui.grid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.ActivityListenerManager;
import com.belvinia.ecroandroid.ui.ECROUIActivity;
import com.belvinia.ecroandroid.ui.grid.adapters.MiniPosFragmentPagerAdapter;

public class GridActivity extends ECROUIActivity implements View.OnSystemUiVisibilityChangeListener {
	Handler handler;
	View decorView;


	public static String getClassName_Static() {

		return GridActivity.class.toString();
	}

	/**
	 * Posted by the visibility and focus callbacks and removed on focus loss, so it must stay a
	 * single instance for removeCallbacks to match it.
	 */
	Runnable hideUiRunnable = new Runnable() {
		@Override
		public void run() {
			hideSystemUi();
		}
	};

	private void hideSystemUi() {

		// Immersive, not sticky: a swipe brings the bars back and clears these flags, which fires
		// onSystemUiVisibilityChange.
		decorView.setSystemUiVisibility(
				// Hide the nav bar and status bar
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE
		);
	}

	private void showSystemUi() {

		// Keeps the layout flags so the content stays laid out behind the bars and does not jump
		// when they appear.
		decorView.setSystemUiVisibility(
				// Shows the nav bar and status bar
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		);
	}

	@Override
	protected String getClassName() {
		return getClassName_Static();
	}

	/**
	 * Every key event reaches the activity listeners before anything else.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		ActivityListenerManager.onDispatchKeyEvent(this, event);
		// Enter is consumed after the listeners have seen it, so it never reaches the focused view
		// or the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
			return true;
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// ECROUIActivity finishes this instance while the models are still loading.
		if (isFinishing())
			return;
		setContentView(R.layout.activity_reg_grid_paged);

		handler = new Handler();

		decorView = getWindow().getDecorView();
		hideSystemUi();
		decorView.setOnSystemUiVisibilityChangeListener(this);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Keeps two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		MiniPosFragmentPagerAdapter adapter = new MiniPosFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(adapter.getInitialItemIndex());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ActivityListenerManager.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return onCreateOptionsMenu(R.menu.reg, menu);
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		ActivityListenerManager.onSystemUiVisibilityChange(this, visibility);
		// When the system bars become visible, schedule hiding them again.
		if (visibility == 0) {
			// Visibility 0 means no hide flags are set, so the bars are showing; they are hidden
			// again after 3000 ms.
			handler.postDelayed(hideUiRunnable, 3000);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// If the window regains focus, then schedule to hide the system bars.
		if (hasFocus) {
			handler.postDelayed(hideUiRunnable, 300);
		} else {
			// Drops any pending hide so it does not run while another window, such as a dialog,
			// holds focus.
			handler.removeCallbacks(hideUiRunnable);
		}
	}

}
