package com.belvinia.ecroandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BatteryManager;
import android.provider.Settings;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.ecroandroid.Services.BoundServices;

import ee.zalredex.poseidron.PosServiceStandIn;
import standin.vpos.PciMasterStandIn;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/** The device the program starts on: its permissions, state, other apps and the manifest's services. */
public final class DeviceSetUp {
    private DeviceSetUp() {
    }

    /** Sets the device up; hands back the services created for binding, to end with the run. */
    public static List<Service> prepare(Application app) throws Exception {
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
        return services;
    }

    /** Ends the services, as when the process ends, so that none of their threads outlives the run. */
    public static void end(List<Service> services) {
        for (Service service : services) {
            try {
                service.onDestroy();
            } catch (Throwable ignored) {
            }
        }
        services.clear();
    }
}
