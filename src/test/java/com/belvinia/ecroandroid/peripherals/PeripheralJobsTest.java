package com.belvinia.ecroandroid.peripherals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;

import com.belvinia.ecroandroid.Data.ContentProviders.PeripheralSettingsProvider;
import com.belvinia.ecroandroid.Services.BoundServices;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.customerDisplay.CustomerDisplayChd7aService;
import com.belvinia.ecroandroid.peripherals.printer.chd7a.PrinterServiceChd7A;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** CHD-7A: the customer display shows the engine's lines; the cash drawer opens and reports its state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PeripheralJobsTest.ShadowSpiDisplay.class, instrumentedPackages = "com.zqspidisplay")
public class PeripheralJobsTest {

    /** The SPI display's driver files (sysfs) as written by the program. */
    @Implements(com.zqspidisplay.class)
    public static class ShadowSpiDisplay {
        static final List<String> shown = new CopyOnWriteArrayList<>();

        @Implementation
        protected static int SPI_Show(int x, int y, String str) {
            shown.add(x + "," + y + "," + str);
            return 0;
        }

        @Implementation
        protected static int SPI_Clear() {
            shown.clear();
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final String model = Build.MODEL;

    @Before public void chd7a() {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "CHD-7A");
        EcroEngine.clearInputEvents();
        BoundServices.register(ECROService.class);
    }

    @After public void restore() {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test public void customerDisplayShowsTheEnginesLine() throws Exception {
        BoundServices.register(CustomerDisplayChd7aService.class);
        shadowOf(Looper.getMainLooper()).idle();
        EcroEngine.writeLine("CustomerDisplay_chd7a", "Show", "TOTAL 12.50", "1", "0");
        until(() -> ShadowSpiDisplay.shown.contains("0,55,TOTAL 12.50"));
        EcroEngine.writeLine("CustomerDisplay_chd7a", "Clear", null, null, null);
        until(ShadowSpiDisplay.shown::isEmpty);
    }

    @Test public void cashDrawerOpensAndReportsItsState() throws Exception {
        // The drawer: opens on CASHBOX and tells its state with CASHBOXSTATUS.
        app.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                context.sendBroadcast(new Intent("android.intent.action.CASHBOXSTATUS")
                        .putExtra("cashbox_open", intent.getBooleanExtra("cashbox_open", false)));
            }
        }, new IntentFilter("android.intent.action.CASHBOX"));
        // The drawer's settings (inverted or not) come from the peripheral settings provider.
        Robolectric.setupContentProvider(PeripheralSettingsProvider.class, "com.belvinia.ecroandroid.peripheralSettingsProvider");
        BoundServices.register(PrinterServiceChd7A.class);
        shadowOf(Looper.getMainLooper()).idle();

        EcroEngine.writeLine("CashDrawer", "Open", "0", null, null);
        until(() -> com.belvinia.ecroandroid.peripherals.internal.CashDrawerStatusReceiver.CashDrawerOpen);
        EcroEngine.writeLine("CashDrawer", "GetStatus", "0", null, null);
        until(() -> EcroEngine.inputEvents().stream().anyMatch(e -> e.contains("CashDrawer,Open")));
    }
}
