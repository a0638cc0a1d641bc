package com.belvinia.flatpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.belvinia.androidlib.Interfaces.InterfaceServiceClient;
import com.belvinia.androidlib.services.ethernetdevice.EthernetTerminalDeviceService;
import com.belvinia.ecroandroid.Data.ContentProviders.PeripheralSettingsProvider;
import com.belvinia.ecroandroid.Services.BoundServices;
import com.belvinia.ecroandroid.Services.ServiceClientList;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.FlatPayClient;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.peripherals.terminal.FlatPayTerminalPortConfig;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;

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

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.brivaro.PositiveAppStandIn;
import standin.flatpay.FlatPayCloudStandIn;

/** FlatPay through the on-device payment app (PosIntegrate): the register's jobs on FlatPayService; and the client the PER setting starts. */
@RunWith(RobolectricTestRunner.class)
public class FlatPayJobsTest {
    private final List<String> engine = new CopyOnWriteArrayList<>();
    private FlatPayService service;

    /** What the engine hears from FlatPayClient. */
    @Implements(FlatPayClient.class)
    public static class ShadowFlatPayClient {
        static final List<String> results = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void OperationCompleted(boolean success, String receiptText) {
            results.add((success ? "success:" : "failed:") + receiptText);
        }
    }

    @Before
    public void connectPaymentApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new PositiveAppStandIn(), new IntentFilter(PositiveAppStandIn.REQUEST), Context.RECEIVER_EXPORTED);
        service = Robolectric.buildService(FlatPayService.class).create().get();
        service.setListener(new FlatPayService.Listener() {
            @Override public void onBusy() { }
            @Override public void onOperationCompleted(boolean success, String receiptText) { engine.add((success ? "success:" : "failed:") + receiptText); }
            @Override public void onDisplayText(String message) { engine.add("display:" + message); }
            @Override public void onPrintText(String text) { engine.add("print:" + text); }
        });
        service.onFlatPayDeviceChanged("DeviceTerminal_FlatPay", new FlatPay(service, "da"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String outcome() throws InterruptedException {
        BooleanSupplier done = () -> engine.stream().anyMatch(e -> e.startsWith("success:") || e.startsWith("failed:"));
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
        return engine.stream().filter(e -> e.startsWith("success:") || e.startsWith("failed:")).findFirst().get();
    }

    @Test
    public void purchaseIsApprovedAndBothReceiptsPrinted() throws Exception {
        service.payment(12.50);
        assertEquals("success:000000000001", outcome());
        List<String> printed = engine.stream().filter(e -> e.startsWith("print:")).collect(java.util.stream.Collectors.toList());
        assertEquals(2, printed.size());
        assertTrue(printed.get(0), printed.get(0).matches("(?s).*AMOUNT DKK 12[.,]50\n.*") && printed.get(0).contains("MERCHANT COPY"));
        assertTrue(printed.get(1), printed.get(1).contains("CARDHOLDER COPY") && printed.get(1).endsWith("\f\n"));
    }

    @Test
    public void purchaseOverTheCardLimitIsDeclined() throws Exception {
        service.payment(600.00);
        assertEquals("failed:", outcome());
        assertTrue(engine.contains("display:Transaction failed"));
    }

    @Test
    public void refundIsApproved() throws Exception {
        service.refund(3.00);
        assertEquals("success:000000000001", outcome());
    }

    @Test
    public void aPurchaseIsNotMadeAgainWhenTheTerminalIsSetAgain() throws Exception {
        service.payment(12.50);
        assertEquals("success:000000000001", outcome());
        service.onFlatPayDeviceChanged("DeviceTerminal_FlatPay", new FlatPay(service, "da"));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(List.of("success:000000000001"), engine.stream().filter(e -> e.startsWith("success:")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void zReportPrintsTheTotals() throws Exception {
        service.payment(5.00);
        outcome();
        engine.clear();
        service.administration('3');
        assertEquals("success:", outcome());
        assertTrue(engine.toString(), engine.stream().anyMatch(e -> e.matches("(?s)print:SALES: 1\nSALES AMOUNT: 5[.,]00\n.*TOTAL: 1\n.*")));
    }

    /**
     * The PER screen's FlatPay setting (its cloud account) stored: ServiceClientList starts
     * FlatPayClient on FlatPayService, and once the network is up its FlatPay logs in to the cloud
     * (its fixed host, which the JVM's hosts file, stubs/standin/flatpay/hosts, maps to 127.0.0.1)
     * and its purchases reach the engine.
     */
    @Test
    @Config(shadows = ShadowFlatPayClient.class)
    public void theStoredSettingStartsTheClientAndItsPurchasesReachTheEngine() throws Exception {
        assertTrue("needs -Djdk.net.hosts.file", String.valueOf(System.getProperty("jdk.net.hosts.file")).endsWith("flatpay/hosts"));
        FlatPayCloudStandIn cloud = new FlatPayCloudStandIn(java.nio.file.Files.createTempDirectory("flatpay").toFile());
        System.setProperty("javax.net.ssl.trustStore", cloud.getTrustStorePath());
        System.setProperty("javax.net.ssl.trustStorePassword", cloud.getTrustStorePassword());
        EcroEngine.addDevice(FlatPayTerminalPortConfig.FLATPAY_DEVICE_NAME, "DEVICE_TERMINAL");
        Robolectric.setupContentProvider(PeripheralSettingsProvider.class, "com.belvinia.ecroandroid.peripheralSettingsProvider");
        PER_Model per = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
        DeviceDescriptorEcro descriptor = ((SerialPortManager) SerialPortManager.getInstance())
                .getEcroDeviceDescriptor(DeviceDescriptorEcro.Type.DEVICE_TERMINAL, FlatPayTerminalPortConfig.FLATPAY_DEVICE_NAME);
        DeviceConfig lan = new DeviceConfig();
        lan.connectionType = DeviceConfig.ConnectionType.CONNECTION_LAN;
        lan.comConfig = new FlatPayTerminalPortConfig("FP-0001", "till", "secret", "DKK");
        HashMap<DeviceDescriptorEcro, DeviceConfig> changes = new HashMap<>();
        changes.put(descriptor, lan);
        per.setDeviceConfigs(changes);

        BoundServices.register(ECROService.class);
        BoundServices.register(FlatPayService.class);
        BoundServices.register(EthernetTerminalDeviceService.class);
        FlatPayClient client = null;
        for (InterfaceServiceClient c : ServiceClientList.getList(Robolectric.buildActivity(Activity.class).get())) {
            if (c instanceof FlatPayClient) client = (FlatPayClient) c;
        }
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        FlatPayService flatPayService = (FlatPayService) ReflectionHelpers.getField(client, "mService");
        waitFor(() -> ReflectionHelpers.getField(flatPayService, "status") == FlatPayService.Status.terminalReady);
        client.administration('1'); // a cancel with nothing running leaves the terminal ready
        client.purchase(12.50);
        waitFor(() -> ShadowFlatPayClient.results.size() == 1);
        client.purchase(7.00);
        waitFor(() -> ShadowFlatPayClient.results.size() == 2);
        client.purchase(0.00);
        waitFor(() -> ShadowFlatPayClient.results.size() == 3);
        client.stop();
        cloud.close();
        EcroEngine.clearDevices();
        assertEquals(List.of("success:000000000001", "success:000000000002", "failed:"), ShadowFlatPayClient.results);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
