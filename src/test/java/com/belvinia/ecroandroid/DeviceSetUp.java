package com.belvinia.ecroandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.ecroandroid.Services.BoundServices;

import ee.zalredex.poseidron.PosServiceStandIn;
import standin.vpos.PciMasterStandIn;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device the program starts on: its permissions, state, other apps and the manifest's services. */
public final class DeviceSetUp {
    private static final String[] STORAGE_VOLUMES = {"storage/emulated", "storage/self"};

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
        // The device's /storage: its built-in volumes, no SD card. The program lists it by the relative
        // path "storage", which a device resolves from the working directory /, this run from its own.
        for (String volume : STORAGE_VOLUMES) new File(volume).mkdirs();
        // The device owner app (another program), installed when the device was provisioned, at the
        // version the program bundles; it has permitted kiosk mode through the manifest's app restriction.
        PackageInfo owner = new PackageInfo();
        owner.packageName = "com.belvinia.deviceadministrator";
        owner.versionName = "1.0";
        shadowOf(app.getPackageManager()).installPackage(owner);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "DeviceOwner_Update.apk").getAbsolutePath(), owner);
        Bundle restrictions = new Bundle();
        restrictions.putBoolean("kiosk_mode_permitted", true);
        shadowOf((RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE)).setApplicationRestrictions(restrictions);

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
        for (String volume : STORAGE_VOLUMES) new File(volume).delete();
        new File("storage").delete();
    }
}
