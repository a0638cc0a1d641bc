/*
 * Shows the main layout and, each time the activity is created, starts CloudClientService with a
 * Start command extra.
 */
package com.belvinia.cloudclientV1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_main);

		Intent i = new Intent(this, CloudClientService.class);
		i.putExtra("Command", "Start");
		startService(i);
	}
}
