package com.belvinia.ecroandroid.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.belvinia.ecroandroid.ecroservice.MiniPosMain;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.ui.grid.GridActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Starts the program from its launcher, as a user does, and hands back the sales screen it opens. */
public final class AppStarter {
    private static ActivityController<MiniPosMain> sMain;
    private static ActivityController<GridActivity> sGrid;

    private AppStarter() {
    }

    /** Closes the sales screen and the program, as leaving it does. */
    public static void stop() {
        if (sGrid != null) {
            sGrid.pause().stop().destroy();
            sGrid = null;
        }
        if (sMain != null) {
            sMain.get().finish();
            sMain.pause().stop().destroy();
            sMain = null;
        }
        idle();
    }

    public static GridActivity startToSalesScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A model the device-owner client needs no restrictions provider for (DeviceOwnerClient).
        ShadowBuild.setModel(DeviceSpecificsHelper.DeviceSpecifics.MODEL_ROCKCHIP);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        ShadowEnvironment.addExternalDir("sdcard");
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        // bindService reaches a created instance of each service of the manifest, as on a device.
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            bindable(app, info.name);
        }

        // Apps of other makers are not installed here: binding to them fails, as on such a device.
        shadowOf(app).declareComponentUnbindable(new ComponentName("ee.zalredex.poseidron", "ee.zalredex.poseidron.aidl.PosService"));

        sMain = Robolectric.buildActivity(MiniPosMain.class).setup();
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
        sGrid = Robolectric.buildActivity(GridActivity.class, started).setup();
        return sGrid.get();
    }

    @SuppressWarnings("unchecked")
    private static void bindable(Application app, String className) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(className);
            Intent intent = new Intent(app, cls);
            Service service = Robolectric.buildService(cls, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            // A service that cannot run here stays unbound, as one of a missing app.
        }
    }

    /** Lets queued work of the main thread run. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String nextStartedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

}
