package com.belvinia.ecroandroid.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.belvinia.ecroandroid.DeviceSetUp;
import com.belvinia.ecroandroid.ecroservice.MiniPosMain;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.ui.grid.GridActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the program from its launcher, as a user does, and hands back the sales screen it opens. */
public final class AppStarter {
    private static ActivityController<MiniPosMain> sMain;
    private static ActivityController<GridActivity> sGrid;
    private static List<Service> sServices = new ArrayList<>();
    // The other activities the program has opened, as the start passed them.
    private static final List<Intent> sOpened = new ArrayList<>();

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
        DeviceSetUp.end(sServices);
    }

    public static GridActivity startToSalesScreen() throws Exception {
        // A model the device-owner client needs no restrictions provider for (DeviceOwnerClient).
        return startToSalesScreen(DeviceSpecificsHelper.DeviceSpecifics.MODEL_ROCKCHIP);
    }

    /** Starts the program on a device of the given Build.MODEL. */
    public static GridActivity startToSalesScreen(String model) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setModel(model);
        sServices = DeviceSetUp.prepare(app);
        sOpened.clear();

        sMain = Robolectric.buildActivity(MiniPosMain.class).setup();
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            idle();
            started = shadowOf(app).getNextStartedActivity();
            if (started != null && (started.getComponent() == null || !GridActivity.class.getName().equals(started.getComponent().getClassName()))) {
                sOpened.add(started);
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

    /** Lets queued work of the main thread run. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run, its clock going on, until the condition holds (30 s of its clock at most). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The intent that opened an activity of the class since the start, or null. */
    public static Intent opened(Class<?> activity) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) sOpened.add(intent);
        for (Intent intent : sOpened) {
            if (intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    static String nextStartedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

}
