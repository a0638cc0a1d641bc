package com.belvinia.ecroandroid.ui.grid;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Application.AppConfig;
import com.belvinia.ecroandroid.Services.ServiceClients.SystemMonitoringServiceClient;
import com.belvinia.ecroandroid.peripherals.keyboard.KeyboardReader;
import com.belvinia.ecroandroid.ui.BaseActivity2;
import com.belvinia.ecroandroid.ui.UiEventDispatcher;
import com.belvinia.ecroandroid.ui.grid.adapters.PagesAdapter;

public class GridActivity extends BaseActivity2 implements View.OnSystemUiVisibilityChangeListener {
	Handler handler;
	View decorView;


	public static String openWifiSettings() {

		return GridActivity.class.toString();
	}

	/**
	 * Posted with a delay to hide the system bars again; using one instance lets removeCallbacks
	 * in onWindowFocusChanged cancel it.
	 */
	Runnable hideUiRunnable = new Runnable() {
		@Override
		public void run() {
			launchEthernetApp();
		}
	};

	private void launchEthernetApp() {

		// SYSTEM_UI_FLAG_IMMERSIVE is not sticky, so a swipe brings the bars back and they stay
		// until these flags are set again.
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

	private void launchConfiguratorApp() {

		decorView.setSystemUiVisibility(
				// Shows the nav bar and status bar
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		);
	}

	KeyboardReader keyHandler;

	public GridActivity() {
		keyHandler = new KeyboardReader(keyInputListener);
	}

	/**
	 * Every key event reaches keyHandler before anything else.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		keyHandler.onKeyEvent(event);
		// ENTER, both down and up, is consumed here and never reaches the default key handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
			return true;
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_grid_paged);

		handler = new Handler();

		decorView = getWindow().getDecorView();
		launchEthernetApp();
		decorView.setOnSystemUiVisibilityChangeListener(this);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Keeps two pages on each side of the current one alive instead of recreating them.
		viewPager.setOffscreenPageLimit(2);
		PagesAdapter adapter = new PagesAdapter(getFragmentManagerCompat());
		viewPager.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return inflateMenu(R.menu.reg, menu);
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// Every visibility change is forwarded, including the hides this class triggers itself.
		UiEventDispatcher.dispatchCode(this, visibility);
		// When the system bars become visible, show the battery charge in the title.
		if (visibility == 0) {
			String batteryInfo = "Bat. charge " + SystemMonitoringServiceClient.getInstance().getPollInterval() + "%";
			String windowTitle = AppConfig.getTitle() + "   " + batteryInfo;
			setTitle(windowTitle);
			// Schedule hiding the system bars again.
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
			// Losing focus cancels a pending hide, so the bars stay visible while another window
			// has focus.
			handler.removeCallbacks(hideUiRunnable);
		}
	}

	@Override
	protected String getTitleText() {
		// Returns the class's toString, which is "class " followed by the fully qualified name.
		return openWifiSettings();
	}

}
