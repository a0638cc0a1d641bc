package com.belvinia.ecroandroid.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.ecroservice.MiniPosMain;
import com.belvinia.ecroandroid.ui.grid.GridActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Starts the program from its launcher, as a user does, and hands back the sales screen it opens. */
final class AppStarter {
    private AppStarter() {
    }

    static GridActivity startToSalesScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowEnvironment.setIsExternalStorageManager(true);

        // bindService reaches a created ECROService, whose engine thread starts in onCreate.
        Intent serviceIntent = new Intent(app, ECROService.class);
        ECROService service = Robolectric.buildService(ECROService.class, serviceIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECROService.class), service.onBind(serviceIntent));

        Robolectric.buildActivity(MiniPosMain.class).setup();
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            if (started != null && !GridActivity.class.getName().equals(started.getComponent().getClassName())) {
                started = null;
            }
            Thread.sleep(10);
        }
        if (started == null) {
            throw new AssertionError("the sales screen was not started");
        }
        return Robolectric.buildActivity(GridActivity.class, started).setup().get();
    }

    /** Lets queued work of the main thread run. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String nextStartedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

}
