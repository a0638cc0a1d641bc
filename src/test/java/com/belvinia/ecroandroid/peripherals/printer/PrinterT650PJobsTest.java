package com.belvinia.ecroandroid.peripherals.printer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.ecroandroid.DeviceSetUp;
import com.belvinia.ecroandroid.Services.BoundServices;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.printer.T650P.PrinterServiceT650P;
import com.belvinia.payments.EngineRecorder;
import com.belvinia.psdk.PsdkService;
import com.belvinia.psdk.PsdkTerminal;
import com.belvinia.psdk.PsdkTerminalService;
import com.solralio.standin.DirectPrintServiceStandIn;

import org.junit.After;
import org.junit.Before;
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

    @After public void closePaymentApp() throws Exception {
        PsdkService.getInstance().Close();
        DeviceSetUp.psdkPaymentApp().close();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before public void connectPaymentAppAndPrinter() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AppInfo.Init(context);
        ShadowBuild.setModel("T650P");
        DeviceSetUp.builtIn(context);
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
    }

    private static void print(String line) throws Exception {
        EcroEngine.writeLine("MainPrinter", "PrintTextLine", "R", "NormalHeight", line);
        EcroEngine.writeLine("MainPrinter", "EndReceipt", "FullCut", "Execute", null);
    }

    @Test public void t650pPrintsThroughTheDirectPrintService() throws Exception {
        print("TOTAL 9.90");
        until(() -> DirectPrintServiceStandIn.PAPER.stream().anyMatch(page -> page.contains("TOTAL&nbsp;9.90")));
    }

    @Test public void paperOutReachesTheEngine() throws Exception {
        DeviceSetUp.printService().setPaper(false);
        print("TOTAL 1.10");
        until(() -> EcroEngine.inputEvents().stream().anyMatch(e -> e.endsWith("MainPrinter,Error")));
    }

    @Test public void everyPrintCallReturns() throws Exception {
        Thread prints = new Thread(() -> {
            for (int i = 0; i < 30; i++) PsdkService.getInstance().PrintString("LINE " + i, false);
        });
        prints.start();
        until(() -> !prints.isAlive());
    }
}
