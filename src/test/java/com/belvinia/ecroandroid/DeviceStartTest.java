package com.belvinia.ecroandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;

import com.belvinia.ecroandroid.app.AppStarter;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.printer.chd7a.PrinterServiceChd7A;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** From the start, the device runs the services the program starts on its model, and no more. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStartTest {

    @After public void tearDown() {
        AppStarter.stop();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            AppStarter.idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> runningPrinters() {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getRunningServices(Integer.MAX_VALUE).stream().map(info -> info.service.getClassName())
                .filter(name -> name.contains(".printer.")).collect(Collectors.toList());
    }

    @Test public void dx8000ReceiptReachesThePaymentApp() throws Exception {
        AppStarter.startToSalesScreen("DX8000");
        // The engine initializes its printer until it answers; its test print reaches the payment app.
        until(() -> {
            try {
                EcroEngine.writeLine("MainPrinter", "Initialize", null, null, null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return !DeviceSetUp.paymentApp().printed.isEmpty();
        });
        EcroEngine.writeLine("MainPrinter", "PrintTextLine", "R", "NormalHeight", "TOTAL 3.20");
        EcroEngine.writeLine("MainPrinter", "EndReceipt", "FullCut", "Execute", null);
        until(() -> DeviceSetUp.paymentApp().printed.stream().anyMatch(text -> text.contains("TOTAL 3.20")));
    }

    @Test public void chd7aRunsOnlyItsPrinter() throws Exception {
        AppStarter.startToSalesScreen("CHD-7A");
        until(() -> !runningPrinters().isEmpty());
        assertEquals(List.of(PrinterServiceChd7A.class.getName()), runningPrinters());
    }
}
