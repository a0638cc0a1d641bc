package com.belvinia.paxa920pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.belvinia.androidlib.Android.HardwareInfo;
import com.belvinia.androidlib.Interfaces.InterfaceServiceClient;
import com.belvinia.ecroandroid.Services.BoundServices;
import com.belvinia.ecroandroid.Services.ServiceClientList;
import com.belvinia.ecroandroid.Services.ServiceClients.PaxA920ProServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PrinterServiceA920PClient;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.printer.A920P.PrinterServiceA920P;
import com.pax.neptunelite.api.NeptuneLiteUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.pax.A920DeviceStandIn;

/** PAX A920Pro: the model's clients start the device service, which reads the terminal and drives its printer. */
@RunWith(RobolectricTestRunner.class)
public class A920ProJobsTest {
    private final String model = Build.MODEL;
    private A920DeviceStandIn device;

    @Before
    public void startTheModelsClients() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "A920Pro");
        System.setProperty("pax.a920.sn", "0820123456");
        Application app = RuntimeEnvironment.getApplication();
        device = (A920DeviceStandIn) NeptuneLiteUser.getInstance().getDal(app);
        EcroEngine.clearInputEvents();
        BoundServices.register(ECROService.class);
        BoundServices.register(PaxA920ProService.class);
        BoundServices.register(PrinterServiceA920P.class);
        for (InterfaceServiceClient c : ServiceClientList.getList(Robolectric.buildActivity(Activity.class).get())) {
            if (c instanceof PaxA920ProServiceClient || c instanceof PrinterServiceA920PClient) c.start();
        }
        until(() -> PaxA920ProService.getInstance().isServiceUsable());
    }

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void terminalSerialNumberIsKeptForTheLicence() throws Exception {
        until(() -> "0820123456".equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences("SYSINFO", 0).getString("SERIAL_NUMBER", "")));
        assertEquals("0820123456", HardwareInfo.SerialNumber);
    }

    // Text lines are rendered to bitmaps, which needs Robolectric's native graphics (not on Linux
    // arm64): the paper feed and the paper-out report are checked here.
    @Test
    public void printerFeedsPaperAndReportsPaperOut() throws Exception {
        EcroEngine.writeLine("MainPrinter", "Feed", "R", null, null);
        until(() -> device.paper.contains("[feed 24]"));
        device.setPaperOut(true);
        EcroEngine.writeLine("MainPrinter", "Initialize", null, null, null);
        until(() -> EcroEngine.inputEvents().stream().anyMatch(e -> e.contains("MainPrinter,Error_PaperEnd_R")));
    }
}
