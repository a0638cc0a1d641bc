package com.belvinia.ecroandroid.peripherals.printer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.ecroandroid.Services.BoundServices;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.printer.T650P.PrinterServiceT650P;
import com.belvinia.payments.EngineRecorder;
import com.belvinia.psdk.PsdkService;
import com.belvinia.psdk.PsdkTerminal;
import com.belvinia.psdk.PsdkTerminalService;
import com.solralio.standin.DirectPrintServiceStandIn;
import com.solralio.standin.PaymentAppStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.function.BooleanSupplier;

/** T650P receipt printing: the engine's document reaches the device's DIRECT_PRINT service once the payment app is logged in. */
@RunWith(RobolectricTestRunner.class)
public class PrinterT650PJobsTest {
    private PaymentAppStandIn paymentApp;

    @After public void closePaymentApp() throws Exception {
        PsdkService.getInstance().Close();
        paymentApp.close();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test public void t650pPrintsThroughTheDirectPrintService() throws Exception {
        java.lang.reflect.Field port = Class.forName("com.solralio.payment_sdk.PsdkCore").getDeclaredField("DEFAULT_PORT");
        port.setAccessible(true);
        paymentApp = new PaymentAppStandIn(port.getInt(null));
        Application context = RuntimeEnvironment.getApplication();
        AppInfo.Init(context);
        ShadowBuild.setModel("T650P");
        ComponentName printer = new ComponentName("com.solralio.peripherals", DirectPrintServiceStandIn.class.getName());
        IntentFilter filter = new IntentFilter("com.solralio.intent.action.DIRECT_PRINT");
        filter.addCategory("com.solralio.intent.category.DIRECT_PRINT");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(printer);
        shadowOf(context.getPackageManager()).addIntentFilterForService(printer, filter);
        shadowOf(context).setComponentNameAndServiceForBindService(printer,
                Robolectric.setupService(DirectPrintServiceStandIn.class).onBind(new Intent(filter.getAction(0))));
        Robolectric.buildService(PsdkService.class).create();
        PsdkTerminalService terminal = Robolectric.buildService(PsdkTerminalService.class).create().get();
        EngineRecorder engine = new EngineRecorder();
        terminal.setListener(engine);
        terminal.setTerminal(new PsdkTerminal(terminal));
        until(() -> engine.events.contains("connected"));

        EcroEngine.clearInputEvents();
        BoundServices.register(ECROService.class);
        PrinterServiceT650P service = BoundServices.register(PrinterServiceT650P.class);
        until(() -> service.mPrinter != null);
        EcroEngine.writeLine("MainPrinter", "PrintTextLine", "R", "NormalHeight", "TOTAL 9.90");
        EcroEngine.writeLine("MainPrinter", "EndReceipt", "FullCut", "Execute", null);
        until(() -> DirectPrintServiceStandIn.PAPER.stream().anyMatch(page -> page.contains("TOTAL&nbsp;9.90")));
    }
}
