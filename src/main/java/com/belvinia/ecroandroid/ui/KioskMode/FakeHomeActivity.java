package com.belvinia.ecroandroid.ui.KioskMode;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second home activity, disabled in the manifest. ECROUIActivity enables it for a moment so that
 * the system asks which home app to use; chosen itself, it only closes.
 */
public class FakeHomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
