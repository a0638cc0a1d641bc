package com.belvinia.netspayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belvinia.androidlib.Interfaces.InterfaceServiceClient;
import com.belvinia.androidlib.services.ethernetdevice.EthernetTerminalDeviceService;
import com.belvinia.androidlib.services.usbdevice.USBdeviceService;
import com.belvinia.ecroandroid.Data.ContentProviders.PeripheralSettingsProvider;
import com.belvinia.ecroandroid.Services.BoundServices;
import com.belvinia.ecroandroid.Services.ServiceClientList;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.NetsClient;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.EthernetPortConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.netspayment.nets.NetsService;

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

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.nets.CardTerminalStandIn;

/** The card terminal set up in the PER screen on the LAN: the engine's jobs through NetsClient, NetsService and BaxiCtrl. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NetsPaymentJobsTest.ShadowNetsClient.class)
public class NetsPaymentJobsTest {
    private NetsClient client;
    private CardTerminalStandIn terminal;

    /** What the engine hears from the client. */
    @Implements(NetsClient.class)
    public static class ShadowNetsClient {
        static final List<String> results = new CopyOnWriteArrayList<>();
        static final List<String> printed = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void OperationCompleted(boolean success, String text) {
            results.add((success ? "success:" : "failed:") + text);
        }

        @Implementation
        protected static void OperationCompletedWithParams(boolean success, int cardSchema, String reference, String responseCode) {
            results.add((success ? "success:" : "failed:") + responseCode);
        }

        @Implementation
        protected static void PrintMessage(String text) {
            printed.add(text);
        }
    }

    @Before
    public void startFromThePerSetting() throws Exception {
        ShadowNetsClient.results.clear();
        ShadowNetsClient.printed.clear();
        EcroEngine.addDevice(NetsClient.NETS_DEVICE_NAME, "DEVICE_TERMINAL");
        Robolectric.setupContentProvider(PeripheralSettingsProvider.class, "com.belvinia.ecroandroid.peripheralSettingsProvider");
        PER_Model per = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
        DeviceDescriptorEcro descriptor = ((SerialPortManager) SerialPortManager.getInstance())
                .getEcroDeviceDescriptor(DeviceDescriptorEcro.Type.DEVICE_TERMINAL, NetsClient.NETS_DEVICE_NAME);
        DeviceConfig lan = new DeviceConfig();
        lan.connectionType = DeviceConfig.ConnectionType.CONNECTION_LAN;
        lan.comConfig = new EthernetPortConfig("127.0.0.1", 6001);
        HashMap<DeviceDescriptorEcro, DeviceConfig> changes = new HashMap<>();
        changes.put(descriptor, lan);
        per.setDeviceConfigs(changes);

        BoundServices.register(ECROService.class);
        BoundServices.register(NetsService.class);
        BoundServices.register(USBdeviceService.class);
        BoundServices.register(EthernetTerminalDeviceService.class);
        for (InterfaceServiceClient c : ServiceClientList.getList(Robolectric.buildActivity(Activity.class).get())) {
            if (c instanceof NetsClient) client = (NetsClient) c;
        }
        client.start();
        idle();
        // the network comes up: the LAN terminal's link opens and the terminal connects to it
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        EthernetPortConfig stored = (EthernetPortConfig) per.getDeviceConfig(descriptor).comConfig;
        terminal = new CardTerminalStandIn(stored.IpAddr, stored.port);
    }

    @After
    public void stop() throws Exception {
        client.stop();
        terminal.close();
        EcroEngine.clearDevices();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String outcome() throws InterruptedException {
        waitFor(() -> !ShadowNetsClient.results.isEmpty());
        return ShadowNetsClient.results.remove(0);
    }

    @Test
    public void purchaseIsApprovedWithItsAuthorisation() throws Exception {
        client.purchase(12.50);
        assertEquals("success:000001 TC", outcome());
        assertTrue(ShadowNetsClient.printed.get(0).contains("AMOUNT 12.50\nAPPROVED"));
    }

    @Test
    public void purchaseOverTheCardLimitIsDeclined() throws Exception {
        client.purchase(600.00);
        assertEquals("failed:05", outcome());
    }

    @Test
    public void refundIsApproved() throws Exception {
        client.refund(-3.00);
        assertEquals("success:000001 TC", outcome());
    }

    @Test
    public void reversalVoidsTheLastPurchaseOnlyOnce() throws Exception {
        client.purchase(5.00);
        outcome();
        client.reversal(-5.00);
        assertEquals("success:000002 TC", outcome());
        client.reversal(-5.00);
        assertEquals("failed:05", outcome());
    }

    @Test
    public void dayCloseReconcilesTheBatchAndUnknownCodesAreRefused() throws Exception {
        client.purchase(5.00);
        outcome();
        ShadowNetsClient.printed.clear();
        client.administration('0');
        assertEquals("success:", outcome());
        assertTrue(ShadowNetsClient.printed.get(0).contains("COUNT 1\nTOTAL 5.00"));
        // the register's cancel has no terminal code and goes out as 0
        client.administration('1');
        assertEquals("failed:", outcome());
    }

    /** A terminal on a slow LAN: each of its frames reaches the register in two TCP segments. */
    @Test
    public void aResultArrivingInTwoPartsIsReadWhole() throws Exception {
        terminal.sendInTwoParts();
        client.purchase(12.50);
        assertEquals("success:000001 TC", outcome());
    }

    @Test
    public void aLostTerminalIsReportedAndTheNextPurchaseTimesOut() throws Exception {
        terminal.close();
        assertEquals("failed:", outcome());
        // reported once; the purchase then waits for a terminal that never answers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowNetsClient.results.isEmpty());
        client.purchase(1.00);
        assertEquals("failed:", outcome());
    }
}
