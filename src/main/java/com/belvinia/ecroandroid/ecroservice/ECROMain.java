/*
 * Launcher activity that prepares configuration, crash logging and helpers, shows a loading
 * status, and hands startup to the UiController singleton after registering itself as its
 * StatusListener. The listener methods let the controller update the status text, start and bind
 * ECROService, and run app initialization. Binding leads to onServiceConnected, which notifies the
 * controller after a pause. Destroying the activity stops ECROService and the background services.
 */
package com.belvinia.ecroandroid.ecroservice;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.TextView;

import com.belvinia.lib.core.Bootstrap;
import com.belvinia.lib.errorlog.ErrorLogger;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.BackgroundServices;
import com.belvinia.ecroandroid.config.AppConfig;
import com.belvinia.ecroandroid.helpers.AppHelper;
import com.belvinia.ecroandroid.ui.KioskMode.KioskLock;
import com.belvinia.ecroandroid.ui.REG.REGActivity;
import com.belvinia.ecroandroid.ui.StatusListener;
import com.belvinia.ecroandroid.ui.UiController;

public class ECROMain extends Activity implements ServiceConnection, StatusListener {
	
	/**
	 * Directory shared by both ErrorLogger instances created in this activity.
	 */
	private static final String ERROR_LOG_DIR = "/ECRO/ErrorLog/";	
	
    TextView statusView;
	boolean started = false;
	
	public void openRegistration() {
		Intent intent = new Intent(ECROMain.this, REGActivity.class);
		startActivity(intent);
	}

	@Override
	public void setStatus(String status) {
		// statusView is only assigned in onCreate after the layout is set, so earlier calls just
		// log.
		if (statusView != null) {
			statusView.setText(status);
		}
		Log.d("ECROMain", "Loading status: " + status);
	}

	@Override
	public void startEcroService() {
		setStatus(getResources().getString(R.string.main_status_starting_ecro));
		// Starting as well as binding keeps the service running after unbinding, until stopService
		// in onDestroy; the binding is what triggers onServiceConnected.
		Intent intent = new Intent(this, ECROService.class);		
		startService(intent);
		bindService(new Intent(this, ECROService.class), this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void initialize() {
        AppConfig.init(this);
        // Writes the app info into the error log once at initialization.
        new ErrorLogger(ERROR_LOG_DIR, "").write(AppConfig.getAppInfo());
		
        openRegistration();
        
        //Kick-off our background service
        BackgroundServices.start(this);
	}	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bootstrap.init();
        AppConfig.init(this);
		// getAppInfo depends on AppConfig.init having run just before.
		new ErrorLogger(ERROR_LOG_DIR, AppConfig.getAppInfo()).register();
		AppHelper.init(this.getApplicationContext());		
		
		// Set up the main activity layout
		setContentView(R.layout.activity_ecromain);
		statusView = (TextView) findViewById(R.id.loading_status);		
		setStatus(getResources().getString(R.string.main_status_loading));
		
		// The listener is set before start so callbacks made during start reach this activity.
		UiController.getInstance().setListener(this);
		UiController.getInstance().start();
		
		KioskLock.apply(this);				
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// If we're being destroyed, then stop the service
        Intent stopIntent = new Intent(this, ECROService.class);
        stopService(stopIntent);
        
        BackgroundServices.stop(getApplicationContext());        
        
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try {
			// Wait a moment before notifying the UI controller
			Thread.sleep(1000);
		} catch (InterruptedException e) { 
			// An interrupt is only logged; the controller is still notified.
			Log.e("ECROMain", "Sleep was interrupted");
		}				
		UiController.getInstance().onServiceStarted();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// ECRO Service disconnected
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


}
