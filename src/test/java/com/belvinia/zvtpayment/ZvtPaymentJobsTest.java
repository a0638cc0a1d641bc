package com.belvinia.zvtpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import com.belvinia.androidlib.Interfaces.InterfaceServiceClient;
import com.belvinia.androidlib.services.ethernetdevice.EthernetTerminalDeviceService;
import com.belvinia.ecroandroid.Data.ContentProviders.PeripheralSettingsProvider;
import com.belvinia.ecroandroid.Services.BoundServices;
import com.belvinia.ecroandroid.Services.ServiceClientList;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.ZvtClient;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.EthernetPortConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.zvtpayment.zvt.ZvtService;
import com.belvinia.zvtpayment.zvt.ZvtTerminal;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.zvt.ZvtTerminalStandIn;

/** ZVT terminal on the LAN, set up in the PER screen: the engine's jobs through ZvtClient, ZvtService and ZvtTerminal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZvtPaymentJobsTest.ShadowZvtClient.class)
public class ZvtPaymentJobsTest {

    /** Where the engine hears the client's results (its native callbacks). */
    @Implements(ZvtClient.class)
    public static class ShadowZvtClient {
        static final List<String> engine = new CopyOnWriteArrayList<>();
        static final List<String> printed = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void OperationCompleted(boolean success, String referenceId) {
            engine.add((success ? "success:" : "failed:") + referenceId);
        }

        @Implementation
        protected static void DisplayMessage(String msg) {
            engine.add("display:" + msg);
        }

        @Implementation
        protected static void PrintMessage(String receiptText) {
            printed.add(receiptText);
        }
    }

    private final String model = Build.MODEL;
    private ZvtTerminalStandIn terminal;
    private ZvtClient client;

    @Before
    public void startFromThePerSetting() throws Exception {
        terminal = new ZvtTerminalStandIn();
        ShadowZvtClient.engine.clear();
        ShadowZvtClient.printed.clear();
        // The engine offers the terminal port; the PER screen stored the terminal's LAN address.
        EcroEngine.addDevice(ZvtClient.DEVICE_NAME, "DEVICE_TERMINAL");
        Robolectric.setupContentProvider(PeripheralSettingsProvider.class, "com.belvinia.ecroandroid.peripheralSettingsProvider");
        DeviceConfig config = new DeviceConfig();
        config.connectionType = DeviceConfig.ConnectionType.CONNECTION_LAN;
        config.comConfig = new EthernetPortConfig("127.0.0.1", terminal.getPort());
        HashMap<DeviceDescriptorEcro, DeviceConfig> devices = new HashMap<>();
        devices.put(((SerialPortManager) SerialPortManager.getInstance())
                .getEcroDeviceDescriptor(DeviceDescriptorEcro.Type.DEVICE_TERMINAL, ZvtClient.DEVICE_NAME), config);
        ((PER_Model) ModelLoader.getInstance().getModel(PER_Model.class)).putSerialPortConfigToContentProvider(devices);

        // A model with no terminal of its own: the stored setting alone starts the client.
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "A920Pro");
        BoundServices.register(ECROService.class);
        ZvtService service = BoundServices.register(ZvtService.class);
        BoundServices.register(EthernetTerminalDeviceService.class);
        for (InterfaceServiceClient c : ServiceClientList.getList(Robolectric.buildActivity(Activity.class).get())) {
            if (c instanceof ZvtClient) {
                client = (ZvtClient) c;
            }
        }
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        // The network comes up: the terminal is connected and registered.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> {
            ZvtTerminal zvt = ReflectionHelpers.getField(service, "zvtTerminal");
            return zvt != null && zvt.initialized;
        });
    }

    @After
    public void stop() throws Exception {
        client.stop();
        terminal.close();
        EcroEngine.clearDevices();
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The engine's last success or failure, once it came. */
    private static String outcome() throws InterruptedException {
        waitFor(() -> ShadowZvtClient.engine.stream().anyMatch(e -> e.startsWith("success:") || e.startsWith("failed:")));
        String last = "";
        for (String e : ShadowZvtClient.engine) {
            if (e.startsWith("success:") || e.startsWith("failed:")) {
                last = e;
            }
        }
        ShadowZvtClient.engine.clear();
        return last;
    }

    @Test
    public void purchaseIsApprovedWithItsReceipt() throws Exception {
        client.purchase(12.50);
        assertEquals("success:0001", outcome());
        assertTrue(ShadowZvtClient.printed.get(0).contains("AMOUNT 12.50"));
    }

    @Test
    public void purchaseOverTheCardLimitIsDeclined() throws Exception {
        client.purchase(600.00);
        waitFor(() -> ShadowZvtClient.engine.contains("display:Declined"));
        assertEquals("failed:", outcome());
    }

    @Test
    public void refundIsApproved() throws Exception {
        client.refund(-3.50);
        assertEquals("success:0001", outcome());
        assertTrue(ShadowZvtClient.printed.get(0).contains("REFUND\nAMOUNT 3.50"));
    }

    @Test
    public void reversalVoidsTheLastPaymentOnlyOnce() throws Exception {
        client.purchase(5.00);
        outcome();
        client.reversal(-5.00);
        assertEquals("success:0001", outcome());
        client.reversal(-5.00);
        waitFor(() -> ShadowZvtClient.engine.contains("display:Already reversed"));
        assertEquals("failed:", outcome());
        assertTrue(ShadowZvtClient.printed.get(1).startsWith("REVERSAL"));
    }

    @Test
    public void dayCloseSendsTheBatchTotals() throws Exception {
        client.purchase(5.00);
        outcome();
        client.administration('0');
        assertEquals("success:", outcome());
        assertTrue(ShadowZvtClient.printed.get(1).contains("END OF DAY\nCOUNT 1\nTOTAL 5.00"));
    }

    @Test
    public void cancelWithNothingRunningLeavesTheTerminalReady() throws Exception {
        client.administration('1');
        assertEquals("success:", outcome());
        client.purchase(2.00);
        assertEquals("success:0001", outcome());
    }
}
