package com.belvinia.ecroandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.ecroandroid.Services.ServiceClients.KeyboardClient;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.ui.ECROUIActivity;
import com.belvinia.pm500payment.ConnectionProtocol;
import com.belvinia.verifonepayment.protocols.EthernetConnectionProtocol_vim;
import com.solralio.vim.api.Vim;
import com.solralio.vim.internal.context.VimContext;
import com.solralio.standin.DirectPrintServiceStandIn;
import com.solralio.standin.PaymentAppStandIn;

import by.iba.tapxphone.TapXphoneApp;
import ee.zalredex.poseidron.PosServiceStandIn;
import pl.jaldevan.standin.NexoServerStandIn;
import standin.chd7a.ShadowChd7aUsbPrinter;
import standin.milavia.SmartPosAppStandIn;
import standin.vpos.PciMasterStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.Function;

/** The device the program starts on: its permissions, state, other apps and the program's services. */
public final class DeviceSetUp {
    private static final String[] STORAGE_VOLUMES = {"storage/emulated", "storage/self"};
    private static final ComponentName POS_SERVICE = new ComponentName("ee.zalredex.poseidron", "ee.zalredex.poseidron.aidl.PosService");
    private static final ComponentName DIRECT_PRINT = new ComponentName("com.solralio.peripherals", DirectPrintServiceStandIn.class.getName());
    private static final Set<ComponentName> STAND_INS = new HashSet<>();
    // The program's services that run (null while no device is set up), by class name, and the
    // intents each was bound with.
    private static List<Service> sServices;
    private static final Map<String, Service> CREATED = Collections.synchronizedMap(new HashMap<>());
    private static final Set<String> STARTED = new HashSet<>();
    private static final Set<Intent.FilterComparison> BOUND = Collections.synchronizedSet(new HashSet<>());
    private static PosServiceStandIn sPaymentApp;
    private static PaymentAppStandIn sPsdkPaymentApp;
    private static DirectPrintServiceStandIn sPrintService;
    // The other apps whose activities the program starts for a result, by package: each answers.
    private static final Map<String, Function<Intent, Instrumentation.ActivityResult>> APPS = new ConcurrentHashMap<>();
    private static TapXphoneApp sTapXphoneApp;
    private static SmartPosAppStandIn sSmartPosApp;
    private static boolean sInLifeCycle;

    private DeviceSetUp() {
    }

    /** Sets the device up; hands back the list of services that the program has run, to end with the run. */
    public static List<Service> prepare(Application app) throws Exception {
        // Robolectric leaves the device id empty; the licence check reads it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "1a2b3c4d5e6f7a8b");
        // Nor an IMEI, from which T650P and PM500 take their board id (the ECR's serial).
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        // The special permissions the start-up checks: all-files access and drawing over other apps.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        // As on a device, unbinding does not call onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        ShadowEnvironment.addExternalDir("sdcard");
        // The device's /storage: its built-in volumes, no SD card. The program lists it by the relative
        // path "storage", which a device resolves from the working directory /, this run from its own.
        for (String volume : STORAGE_VOLUMES) new File(volume).mkdirs();
        // The device owner app (another program), installed when the device was provisioned, at the
        // version the program bundles; it has permitted kiosk mode through the manifest's app restriction.
        PackageInfo owner = install(app, "com.belvinia.deviceadministrator");
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "DeviceOwner_Update.apk").getAbsolutePath(), owner);
        Bundle restrictions = new Bundle();
        restrictions.putBoolean("kiosk_mode_permitted", true);
        shadowOf((RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE)).setApplicationRestrictions(restrictions);

        // The device's battery state, sticky as on a device.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        // Its network connection (Robolectric's active network), announced sticky as on a device.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        builtIn(app);
        AppInfo.Init(app); // the first thing the start-up does, which the services read
        // The program's own services are created when it first binds or starts them (DeviceServices).
        CREATED.clear();
        STARTED.clear();
        BOUND.clear();
        sServices = new ArrayList<>();
        return sServices;
    }

    /**
     * The other apps and devices that a device of this Build.MODEL has built in and the program
     * binds or opens: their stand-ins (stubs/), each for the intent its client binds with.
     */
    public static void builtIn(Application app) throws Exception {
        APPS.clear();
        if (DeviceSpecificsHelper.isModelDx8000Compatible()) {
            sPaymentApp = new PosServiceStandIn();
            standIn(new Intent().setComponent(POS_SERVICE), POS_SERVICE, sPaymentApp);
        } else if (DeviceSpecificsHelper.isModelPM500Compatible()) {
            install(app, PciMasterStandIn.COMPONENT.getPackageName());
            standIn(new Intent().setComponent(PciMasterStandIn.COMPONENT), PciMasterStandIn.COMPONENT, new PciMasterStandIn().binder());
            install(app, ConnectionProtocol.PAYMENT_APP_PACKAGE);
            standIn(new Intent(ConnectionProtocol.SERVICE_ACTION).setPackage(ConnectionProtocol.PAYMENT_APP_PACKAGE),
                    new ComponentName(ConnectionProtocol.PAYMENT_APP_PACKAGE, "PaymentService"), new NexoServerStandIn());
        } else if (DeviceSpecificsHelper.isModelT650PCompatible()) {
            // The payment app on the port where the payment SDK looks for it; the DIRECT_PRINT
            // service, which the print client finds by its action and category.
            sPsdkPaymentApp = new PaymentAppStandIn(ReflectionHelpers.<Integer>getStaticField(
                    Class.forName("com.solralio.payment_sdk.PsdkCore"), "DEFAULT_PORT"));
            IntentFilter filter = new IntentFilter("com.solralio.intent.action.DIRECT_PRINT");
            filter.addCategory("com.solralio.intent.category.DIRECT_PRINT");
            shadowOf(app.getPackageManager()).addServiceIfNotPresent(DIRECT_PRINT);
            shadowOf(app.getPackageManager()).addIntentFilterForService(DIRECT_PRINT, filter);
            Intent print = new Intent(filter.getAction(0)).addCategory(filter.getCategory(0)).setComponent(DIRECT_PRINT);
            sPrintService = Robolectric.setupService(DirectPrintServiceStandIn.class);
            standIn(print, DIRECT_PRINT, sPrintService.onBind(print));
        } else if (DeviceSpecificsHelper.isModelCHD7ACompatible()) {
            shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(ShadowChd7aUsbPrinter.device(), true);
            sTapXphoneApp = new TapXphoneApp();
            app(app, ECROUIActivity.TAPXPHONE_PAYMENT_PACKAGE_NAME, sTapXphoneApp::answer);
        } else if (DeviceSpecificsHelper.isModelSunMi_P3Compatible() || DeviceSpecificsHelper.isModelSunMi_P2_SECompatible()) {
            sSmartPosApp = new SmartPosAppStandIn();
            app(app, ECROUIActivity.MILAVIA_PAYMENT_PACKAGE_NAME, request -> {
                SmartPosAppStandIn.Answer answer = sSmartPosApp.answer(request);
                return new Instrumentation.ActivityResult(answer.getResultCode(), answer.getData());
            });
        }
    }

    /** Another app installed on the device, whose activities the program starts for a result: its stand-in answers each. */
    private static void app(Application app, String packageName, Function<Intent, Instrumentation.ActivityResult> answer) {
        install(app, packageName);
        APPS.put(packageName, answer);
    }

    /** Installs another app on the device, at version 1.0. */
    private static PackageInfo install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    private static void standIn(Intent intent, ComponentName component, IBinder binder) {
        STAND_INS.add(component);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
    }

    /** The DX8000 payment app's stand-in of this set-up. */
    public static PosServiceStandIn paymentApp() {
        return sPaymentApp;
    }

    /** The T650P's (and novo's) payment app stand-in of this set-up, which the payment SDK connects to. */
    public static PaymentAppStandIn psdkPaymentApp() {
        return sPsdkPaymentApp;
    }

    /** The CHD-7A's TapXphone app stand-in of this set-up. */
    public static TapXphoneApp tapXphoneApp() {
        return sTapXphoneApp;
    }

    /** The SunMi P3's and P2 SE's SmartPOS app stand-in of this set-up. */
    public static SmartPosAppStandIn smartPosApp() {
        return sSmartPosApp;
    }

    /** The T650P's DIRECT_PRINT service stand-in of this set-up. */
    public static DirectPrintServiceStandIn printService() {
        return sPrintService;
    }

    /** Ends the services, as when the process ends, so that none of their threads outlives the run. */
    public static void end(List<Service> services) {
        sServices = null;
        for (Service service : services) {
            try {
                service.onDestroy();
            } catch (Throwable ignored) {
            }
        }
        services.clear();
        try {
            if (sPsdkPaymentApp != null) sPsdkPaymentApp.close();
        } catch (IOException ignored) {
        }
        listRunning();
        // The process's list of the services it started, the listeners to its service start (the
        // start-up's fragment), and its keyboard client go with it.
        ReflectionHelpers.setStaticField(ServiceManager.class, "mServiceList", null);
        ReflectionHelpers.setStaticField(ServiceManager.class, "mListeners", new ArrayList<ServiceManager.Listener>());
        ReflectionHelpers.setStaticField(KeyboardClient.class, "mInstance", new WeakReference<KeyboardClient>(null));
        // So do the board id it read once, and the Solralio VIM's listener, terminal and one context.
        ReflectionHelpers.setStaticField(PeripheralInfo.class, "mBoardIdStr", "");
        Vim vim = ReflectionHelpers.getStaticField(EthernetConnectionProtocol_vim.class, "vim");
        try {
            if (vim != null) vim.unInitialise(); // stops the listener first; its close of a logged-in terminal can throw
        } catch (RuntimeException ignored) {
        }
        ReflectionHelpers.setStaticField(EthernetConnectionProtocol_vim.class, "vim", null);
        ReflectionHelpers.setStaticField(EthernetConnectionProtocol_vim.class, "terminalApi", null);
        ReflectionHelpers.setStaticField(VimContext.class, "instance", null);
        for (String volume : STORAGE_VOLUMES) new File(volume).delete();
        new File("storage").delete();
    }

    /**
     * The device's activity manager, for the program's own services: a service is created (on the
     * main thread) when the program first binds or starts it, bound once for each intent, given
     * each start, and listed as running from then on. Binding another app that the device does not
     * have fails, as does a service the program's build does not hold.
     */
    @Implements(Instrumentation.class)
    public static class DeviceServices extends ShadowInstrumentation {
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            if (!firstBindOfOwnService(intent)) return connected(connection) || super.bindService(intent, connection, flags);
            if (serviceClass(intent.getComponent()) == null) return false;
            onMain(() -> {
                if (bind(intent) && !connected(connection)) super.bindService(intent, connection, flags);
            });
            return true;
        }

        @Override
        protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
            if (!firstBindOfOwnService(intent)) return connected(connection) || super.bindService(intent, flags, executor, connection);
            if (serviceClass(intent.getComponent()) == null) return false;
            onMain(() -> {
                if (bind(intent) && !connected(connection)) super.bindService(intent, flags, executor, connection);
            });
            return true;
        }

        /** A connection bound again while it is bound, which a device connects once (Robolectric at each bind). */
        private boolean connected(ServiceConnection connection) {
            return sServices != null && getBoundServiceConnections().contains(connection);
        }

        /**
         * An activity of another app that the device has, started for a result: that app answers, and
         * its result reaches the activity that asked, once the main thread runs.
         */
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                Activity target, Intent intent, int requestCode, Bundle options) {
            Instrumentation.ActivityResult started = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
            String packageName = intent.getPackage() != null ? intent.getPackage()
                    : intent.getComponent() != null ? intent.getComponent().getPackageName() : "";
            Function<Intent, Instrumentation.ActivityResult> other = APPS.get(packageName);
            if (other != null && target != null && requestCode >= 0) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    Instrumentation.ActivityResult answer = other.apply(intent);
                    shadowOf(target).receiveResult(intent, answer.getResultCode(), answer.getResultData());
                });
            }
            return started;
        }

        @Override
        protected ComponentName startService(Intent intent) {
            if (sServices == null || intent.getComponent() == null) return super.startService(intent);
            if (serviceClass(intent.getComponent()) == null) return null;
            onMain(() -> {
                Service service = created(intent);
                if (service == null) return;
                STARTED.add(service.getClass().getName());
                listRunning();
                service.onStartCommand(intent, 0, STARTED.size());
            });
            return super.startService(intent);
        }
    }

    /** A bind, while a device is set up, of one of the program's services for an intent not yet bound. */
    private static boolean firstBindOfOwnService(Intent intent) {
        return sServices != null && intent.getComponent() != null && !STAND_INS.contains(intent.getComponent())
                && !BOUND.contains(new Intent.FilterComparison(intent));
    }

    /**
     * Runs on the main thread, where a service's life cycle runs: at once there, else (or when a
     * service's own life cycle call asks) posted to run after it.
     */
    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper() && !sInLifeCycle) {
            sInLifeCycle = true;
            try {
                runnable.run();
            } finally {
                sInLifeCycle = false;
            }
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sServices != null) runnable.run();
        });
    }

    /** The program's service class the component names, or null if this device has none. */
    private static Class<? extends Service> serviceClass(ComponentName component) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            if (component.getPackageName().equals(app.getPackageName())) {
                app.getPackageManager().getServiceInfo(component, 0);
                return Class.forName(component.getClassName()).asSubclass(Service.class);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            System.out.println("No such service here: " + component.getClassName() + " (" + e + ")");
        }
        return null;
    }

    private static Service created(Intent intent) {
        String name = intent.getComponent().getClassName();
        if (!CREATED.containsKey(name)) {
            Service service = null;
            try {
                // onCreate called directly: ServiceController.create() would run the main looper's
                // queue (later binds) before onCreate returns.
                service = Robolectric.buildService(serviceClass(intent.getComponent()), intent).get();
                service.onCreate();
                sServices.add(service);
            } catch (Throwable e) {
                System.out.println("Service failed to start: " + name + " (" + e + ")");
            }
            CREATED.put(name, service);
            listRunning();
        }
        return CREATED.get(name);
    }

    /** Creates the intent's service if it does not run and binds it for the intent, once. */
    private static boolean bind(Intent intent) {
        Service service = created(intent);
        if (service == null) return false;
        if (!BOUND.contains(new Intent.FilterComparison(intent))) {
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, intent.getComponent(), service.onBind(intent));
            BOUND.add(new Intent.FilterComparison(intent));
        }
        return true;
    }

    private static void listRunning() {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Service service : sServices == null ? new ArrayList<Service>() : sServices) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service.getClass());
            info.process = app.getPackageName();
            info.started = STARTED.contains(service.getClass().getName());
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }
}
