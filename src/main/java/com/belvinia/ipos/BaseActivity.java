/*
 * Localizes each screen, wires a shared toolbar and optional cancel button, shows the merchant
 * name and address from the static fields of IPosServiceStarter, and runs a repeating one-second
 * task on a main-thread Handler. onResume calls PoseidronAPI.getAppInfo, which refreshes those
 * static fields as a side effect, before setToolbarTitle reads them. runIntervalInBackground
 * starts the repeating task. onStop and onServiceDisconnect stop it by clearing the handler, and
 * onServiceReconnect starts it again one second later.
 */
package com.belvinia.ipos;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belvinia.ipos.exception.MessageException;
import com.belvinia.ipos.exception.ServiceNotUsableException;
import com.belvinia.ipos.util.Settings;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    /**
     * Bound to the thread that runs onCreate, the main thread, so interval tasks run there.
     * Removing all of its callbacks is the only way the interval loop ends.
     */
    private Handler handler;
    /**
     * Last runnable given to the public runIntervalInBackground, kept so onServiceReconnect can
     * restart the loop.
     */
    private Runnable intervalAction;
    /**
     * Kept so the next showToast cancels the visible toast instead of queuing behind it.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Button cancel = findViewById(R.id.base_cancel_button);
        if (cancel != null) {
            // Only layouts that contain this button get back-press behaviour on it.
            cancel.setOnClickListener(view -> onBackPressed());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final View toolbar = findViewById(R.id.toolbar);
        // Screens without a visible toolbar skip the service call.
        if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
            try {
                // The result is discarded; the call is made only because it stores merchant name
                // and address in IPosServiceStarter. Failures are swallowed, so the title shows
                // whatever is already stored, such as the upper-cased not-configured text or null
                // after a disconnect.
                PoseidronAPI.getAppInfo();
            } catch (MessageException | ServiceNotUsableException | RemoteException ignored) {
            }
            setToolbarTitle();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A null token removes every pending runnable, which ends the interval loop while the
        // screen is hidden.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Applies the stored locale to the base resources before attaching, so strings load in the
        // chosen language.
        final Locale locale = Settings.getCurrentLocale();
        final Resources resources = base.getResources();
        final Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        super.attachBaseContext(base);
    }


    public void onServiceReconnect() {
        if (intervalAction != null) {
            // Restarts with the one-second delay rather than running at once.
            runIntervalInBackground(intervalAction, false);
        }
        setToolbarTitle();
    }

    public void onServiceDisconnect() {
        handler.removeCallbacksAndMessages(null);
        setToolbarTitle();
    }

    protected void setToolbarTitle() {
        // Posted to the UI thread because service callbacks may call this from background threads.
        // The layout must contain both merchant text views.
        runOnUiThread(() -> {
            final TextView toolbarName = findViewById(R.id.tb_merchant_name);
            toolbarName.setText(IPosServiceStarter.getMerchantName());
            final TextView toolbarAddress = findViewById(R.id.tb_merchant_address);
            toolbarAddress.setText(IPosServiceStarter.getMerchantAddress());
        });
    }

    /**
     * Each run reposts itself 1000 ms after it finishes, so the period is one second plus the
     * task's own run time. The loop lasts until the handler's callbacks are removed.
     */
    private void runIntervalInBackground(Runnable runnable, boolean now) {
        Runnable intervalAction = () -> {
            runnable.run();
            runIntervalInBackground(runnable,false);
        };

        if (now) {
            handler.post(intervalAction);
        } else {
            handler.postDelayed(intervalAction, 1000L);
        }
    }

    @SuppressWarnings("SameParameterValue")
    protected void runIntervalInBackground(Runnable runnable) {
        this.intervalAction = runnable;
        runIntervalInBackground(runnable, true);
    }

    public void showToast(final String message) {
        runOnUiThread(() -> {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG);
            toast.show();
        });
    }
}
