package com.belvinia.paxpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.belvinia.androidlib.Interfaces.InterfaceServiceClient;
import com.belvinia.androidlib.services.ethernetdevice.EthernetTerminalDeviceService;
import com.belvinia.ecroandroid.Services.BoundServices;
import com.belvinia.ecroandroid.Services.ServiceClientList;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.PaxClient;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.peripherals.terminal.PaxTerminalLanPortConfig;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.paxpayment.pax.PaxService;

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

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.pax.SpiTerminalStandIn;

/** PAX over SPI: the terminal stored in the PER screen starts PaxClient, which the engine asks for its jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaxPaymentJobsTest.ShadowPaxClient.class)
public class PaxPaymentJobsTest {

    /** The engine's side of PaxClient's native callbacks. */
    @Implements(PaxClient.class)
    public static class ShadowPaxClient {
        static final List<String> engine = new CopyOnWriteArrayList<>();

        @Implementation protected static void DisplayMessage(String message) { engine.add("display:" + message); }
        @Implementation protected static void PrintMessage(String message) { engine.add("print:" + message); }
        @Implementation protected static void StartKeyboardInput(int length) { engine.add("input:" + length); }
        @Implementation protected static void OperationCompleted(boolean success, String referenceId) {
            engine.add((success ? "success:" : "failed:") + referenceId);
        }
    }

    private final List<String> engine = ShadowPaxClient.engine;
    private SpiTerminalStandIn terminal;
    private PaxClient client;

    @Before
    public void startTheStoredTerminal() throws Exception {
        engine.clear();
        terminal = new SpiTerminalStandIn();
        System.setProperty("il.co.modularity.spi.port", String.valueOf(terminal.getPort()));
        EcroEngine.clearDevices();
        EcroEngine.addDevice(PaxTerminalLanPortConfig.PAX_DEVICE_NAME, "DEVICE_TERMINAL");
        // saved as the PER screen saves it
        DeviceConfig setting = new DeviceConfig();
        setting.connectionType = DeviceConfig.ConnectionType.CONNECTION_LAN;
        setting.comConfig = new PaxTerminalLanPortConfig("127.0.0.1", terminal.getPort(), "000.000.000.000", "ETHERNET_SPI", "4711", false);
        HashMap<DeviceDescriptorEcro, DeviceConfig> changes = new HashMap<>();
        changes.put(((SerialPortManager) SerialPortManager.getInstance())
                .getEcroDeviceDescriptor(DeviceDescriptorEcro.Type.DEVICE_TERMINAL, PaxTerminalLanPortConfig.PAX_DEVICE_NAME), setting);
        ((PER_Model) ModelLoader.getInstance().getModel(PER_Model.class)).setDeviceConfigs(changes);

        BoundServices.register(ECROService.class);
        BoundServices.register(PaxService.class);
        BoundServices.register(EthernetTerminalDeviceService.class);
        for (InterfaceServiceClient c : ServiceClientList.getList(Robolectric.buildActivity(Activity.class).get())) {
            if (c instanceof PaxClient) client = (PaxClient) c;
        }
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> PaxService.getInstance() != null
                && ReflectionHelpers.getField(PaxService.getInstance(), "mStatus") == PaxService.Status.terminalReady);
    }

    @After
    public void closeTerminal() throws Exception {
        client.stop();
        terminal.close();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The outcome of the engine's request, after the earlier ones. */
    private String outcome(int n) throws InterruptedException {
        waitFor(() -> engine.stream().filter(e -> e.startsWith("success:") || e.startsWith("failed:")).count() >= n);
        return engine.stream().filter(e -> e.startsWith("success:") || e.startsWith("failed:")).skip(n - 1).findFirst().get();
    }

    @Test
    public void purchaseIsApprovedAndBothReceiptsPrinted() throws Exception {
        client.purchase(12.50);
        assertEquals("success:000000000001", outcome(1));
        String receipts = engine.stream().filter(e -> e.startsWith("print:")).findFirst().get();
        assertTrue(receipts, receipts.matches("(?s).*SALE +12\\.50\n.*\u000e.*COPY +MERCHANT\n\u000c"));
    }

    @Test
    public void purchaseOverTheCardLimitIsDeclined() throws Exception {
        client.purchase(600.00);
        assertEquals("failed:", outcome(1));
    }

    @Test
    public void refundIsApproved() throws Exception {
        client.refund(-3.00);
        assertEquals("success:000000000001", outcome(1));
    }

    @Test
    public void reversalCancelsTheLastPaymentOnlyOnce() throws Exception {
        client.purchase(5.00);
        outcome(1);
        client.reversal(-5.00);
        assertEquals("success:000000000002", outcome(2));
        client.reversal(-5.00);
        assertEquals("failed:", outcome(3));
    }

    @Test
    public void dayCloseReportsTheTotalsAndClosesThem() throws Exception {
        client.purchase(5.00);
        outcome(1);
        client.administration('0');
        assertEquals("success:", outcome(2));
        assertTrue(engine.contains("print:Z REPORT 4711\nTRANSACTIONS 1\nSALES 5.00\nREFUNDS 0.00\n"));
        client.administration('2');
        assertEquals("success:", outcome(3));
        assertTrue(engine.contains("print:X REPORT 4711\nTRANSACTIONS 0\nSALES 0.00\nREFUNDS 0.00\n"));
    }
}
