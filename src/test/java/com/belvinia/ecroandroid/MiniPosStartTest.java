package com.belvinia.ecroandroid;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import ee.zalredex.poseidron.PosServiceStandIn;
import standin.vpos.PciMasterStandIn;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.app.Service;
import com.belvinia.ecroandroid.Services.BoundServices;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Build;
import com.belvinia.androidlib.Android.AppInfo;
import android.os.Looper;
import android.app.AppOpsManager;
import android.content.Context;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import android.provider.Settings;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.ecroandroid.ecroservice.MiniPosMain;
import com.belvinia.ecroandroid.ui.grid.GridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's start under Robolectric: MiniPosApplication, then the launcher MiniPosMain and each
 * activity the start-up opens in turn. Also the README's start command:
 * mvn test -Dtest=MiniPosStartTest -Dmodel=MODEL (prints the screen shown, saves target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiniPosStartTest {

    @Test
    public void startShowsTheLauncherScreen() throws Exception {
        String model = System.getProperty("model", "");
        if (!model.isEmpty()) ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        Application app = ApplicationProvider.getApplicationContext();
        // Robolectric leaves the device id empty; the licence check reads it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "1a2b3c4d5e6f7a8b");
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES);
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        // The special permissions the start-up checks: all-files access and drawing over other apps.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowEnvironment.addExternalDir("sdcard");

        // The device's battery state, sticky as on a device.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        // The device's other apps that the payment bridges bind to: their stand-ins (stubs/).
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("ee.zalredex.poseidron", "ee.zalredex.poseidron.aidl.PosService"), new PosServiceStandIn());
        shadowOf(app).setComponentNameAndServiceForBindService(PciMasterStandIn.COMPONENT, new PciMasterStandIn().binder());
        AppInfo.Init(app); // the first thing the start-up does, which the services read
        // Robolectric hands bindService no binder of its own: each service of the manifest is
        // created and its binder registered, as Android would on the first bind.
        List<Service> services = new ArrayList<>();
        for (ServiceInfo service : info.services) {
            try {
                services.add(BoundServices.register(Class.forName(service.name).asSubclass(Service.class)));
            } catch (Throwable e) {
                System.out.println("Not bindable here: " + service.name + " (" + e + ")");
            }
        }

        Activity shown = Robolectric.buildActivity(MiniPosMain.class).setup().get();
        assertTrue(MiniPosMain.isStarted());
        assertNotNull(shown.findViewById(R.id.loading_status));
        // The start-up goes on in the background (engine thread, model loading): follow each
        // activity it opens, until the sales grid is up (20 s at most).
        for (int i = 0; i < 400 && !(shown instanceof GridActivity); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(cls, next).setup().get();
            }
            Thread.sleep(50);
        }
        System.out.println("Showing: " + shown.getClass().getName() + " (Build.MODEL " + Build.MODEL + ")");
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertTrue("the start-up reaches the sales grid", shown instanceof GridActivity);
        // The services end, as when the process ends, so that none of their threads outlives the run.
        for (Service service : services) {
            try {
                service.onDestroy();
            } catch (Throwable ignored) {
            }
        }
    }
}
