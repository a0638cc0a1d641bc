package com.belvinia.ecroandroid.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.belvinia.androidlib.services.usbdevice.USBdeviceService;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.DayOpenedEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.Cloud.CloudClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PTMS.PTMSClient;
import com.belvinia.ecroandroid.Services.ServiceClients.SystemMonitorServiceClient;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** System monitoring, the business-logic feed and the cloud and PTMS clients, each from its trigger. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test public void systemMonitorFollowsTheBattery() {
        app.sendStickyBroadcast(battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING));
        BoundServices.register(ECROService.class);
        BoundServices.register(USBdeviceService.class);
        BoundServices.register(SystemMonitoringService.class);
        SystemMonitorServiceClient client = new SystemMonitorServiceClient(app);
        client.start();
        idle();
        assertEquals(80, client.getBatteryChargeLevel());
        assertFalse(client.isBatteryCharging());

        app.sendStickyBroadcast(battery(42, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        assertEquals(42, client.getBatteryChargeLevel());
        assertTrue(client.isBatteryCharging());
    }

    @Test public void bizLogicFeedReachesListeners() throws Exception {
        BoundServices.register(ECROService.class);
        BoundServices.register(BizLogicMonitorService.class);
        BizLogicMonitorServiceClient client = new BizLogicMonitorServiceClient(app);
        final String[] got = new String[1];
        client.addListener(new BizLogicMonitorServiceClientAdapter() {
            @Override public void onDayOpened(DayOpenedEventData data) { got[0] = "DayOpened"; }
        });
        client.start();
        idle();
        EcroEngine.writeLine("BizLogicEventReporter", "DayOpened", "{}", null, null);
        for (int i = 0; i < 100 && got[0] == null; i++) { idle(); Thread.sleep(10); }
        assertEquals("DayOpened", got[0]);
    }

    @Test public void bizLogicClientStoppedBeforeItsServiceConnectsUnbinds() {
        BoundServices.register(ECROService.class);
        BoundServices.register(BizLogicMonitorService.class);
        BizLogicMonitorServiceClient client = new BizLogicMonitorServiceClient(app);
        client.start();
        client.stop();
        idle();
        Object connection = ReflectionHelpers.getField(client, "mConnection");
        assertFalse(shadowOf(app).getBoundServiceConnections().contains(connection));
    }

    @Test public void cloudAndPtmsClientsBindOnlyWhenTheirStatusFilesSayEnabled() throws Exception {
        // The default status files (assets) say DISABLED.
        new CloudClient(app).start();
        new PTMSClient(app).start();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        Files.write(new File(app.getExternalFilesDir(null), "cloud_status").toPath(), "ENABLED".getBytes());
        new CloudClient(app).start();
        new PTMSClient(app).start();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        Files.write(new File(app.getExternalFilesDir(null), "ptms_status").toPath(), " enabled\n".getBytes());
        new PTMSClient(app).start();
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
    }
}
