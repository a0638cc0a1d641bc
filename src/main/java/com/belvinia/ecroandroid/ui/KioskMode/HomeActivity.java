/*
 * Redirects to the app whenever this activity resumes after a pause, then finishes itself. A
 * shared-preferences flag set in onPause and cleared in onResume limits this to one redirect per
 * pause.
 */
package com.belvinia.ecroandroid.ui.KioskMode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belvinia.ecroandroid.ecroservice.MiniPosMain;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.ui.ModelLoader;

public class HomeActivity extends Activity {

    @Override
    protected void onPause() {
        super.onPause();

        // Marks the pause so that the next onResume redirects.
        SharedPreferences pref = getSharedPreferences("HomeActivityPaused", MODE_PRIVATE);
        pref.edit().putBoolean("HomeActivityPaused", true).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences pref = getSharedPreferences("HomeActivityPaused", MODE_PRIVATE);

        Intent startNewActivityOpen = null;

        // When all models are loaded and either the device is not T650P/Dx8000-compatible or the
        // launcher check fails, the app's own launch intent restarts it in a cleared task;
        // otherwise MiniPosMain opens in a new task.
        if(ModelLoader.getInstance().areAllModelsLoaded() && (!(DeviceSpecificsHelper.isModelT650PCompatible() || DeviceSpecificsHelper.isModelDx8000Compatible()) || !KioskMode.isCorrectDefaultLauncher())) {
            startNewActivityOpen = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName());
            startNewActivityOpen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            startNewActivityOpen = new Intent(this, MiniPosMain.class);
            startNewActivityOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The flag defaults to true, so the first resume ever also redirects. Clearing it before
        // starting the activity stops repeated redirects until the next pause.
        if(pref.getBoolean("HomeActivityPaused", true)) {

            pref.edit().putBoolean("HomeActivityPaused", false).apply();
            startActivity(startNewActivityOpen);

            finish();
        }
    }

}
