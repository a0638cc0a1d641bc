package com.belvinia.ecroandroid.ui;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.MilaviaClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.Pm500Client;
import com.belvinia.ecroandroid.Services.ServiceClients.TapXphoneClient;

/**
 * Hands the sales screen to the payment clients whose payment app is another app started from an
 * activity (Milavia, TapXphone, PM500), and passes that app's results back to them.
 */
public class PaymentAppActivityLink implements ActivityListener {

	@Override
	public void onCreate(ECROUIActivity activity) {
		if (MilaviaClient.getInstance() != null) {
			((MilaviaClient) MilaviaClient.getInstance()).setActivityContext(activity);
		}
		if (Pm500Client.getInstance() != null) {
			((Pm500Client) Pm500Client.getInstance()).setActivityContext(activity);
		}
		if (TapXphoneClient.getInstance() != null) {
			// Registered while the activity is being created, as launchers must be.
			ActivityResultLauncher<Intent> launcher = activity.registerForActivityResult(
					new ActivityResultContracts.StartActivityForResult(),
					result -> ((TapXphoneClient) TapXphoneClient.getInstance()).onActivityResult(result));
			((TapXphoneClient) TapXphoneClient.getInstance()).setActivityContext(activity, launcher);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (MilaviaClient.getInstance() != null) {
			((MilaviaClient) MilaviaClient.getInstance()).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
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
	}

	@Override
	public void onDispatchKeyEvent(KeyEvent event) {
	}
}
