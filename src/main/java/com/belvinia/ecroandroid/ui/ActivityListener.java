/*
 * Callbacks that a screen forwards from its own lifecycle, intent, system-UI, key and
 * activity-result events to add-on behaviour attached to that screen.
 */
package com.belvinia.ecroandroid.ui;

import android.content.Intent;
import android.view.KeyEvent;

public interface ActivityListener {
	void onCreate(ECROUIActivity activity);

	void onDestroy();

	void onResume();

	void onPause();

	void onNewIntent(Intent intent);

	void onSystemUiVisibilityChange(int visibility);

	void onDispatchKeyEvent(KeyEvent event);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
