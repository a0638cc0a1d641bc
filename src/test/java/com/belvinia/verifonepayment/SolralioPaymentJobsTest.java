package com.belvinia.verifonepayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Interfaces.InterfaceServiceClient;
import com.belvinia.androidlib.services.ethernetdevice.EthernetTerminalDeviceService;
import com.belvinia.ecroandroid.Application.VersionInfo;
import com.belvinia.ecroandroid.Data.ContentProviders.PeripheralSettingsProvider;
import com.belvinia.ecroandroid.Services.BoundServices;
import com.belvinia.ecroandroid.Services.ServiceClientList;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.SolralioClient;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.peripherals.terminal.SolralioTerminalPortConfig;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.verifonepayment.paypoint.PayPointService;
import com.solralio.standin.EpasTerminalStandIn;

import org.junit.AfterClass;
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

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The terminal set up in the PER screen with protocol SOLRALIO_VIM: the engine's jobs through SolralioClient, PayPointService, VIM and the terminal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SolralioPaymentJobsTest.ShadowSolralioClient.class)
public class SolralioPaymentJobsTest {
    // One client and terminal for the class: VIM keeps listening on its port until the process ends.
    private static SolralioClient client;
    private static PayPointService service;
    private static EpasTerminalStandIn terminal;

    /** What the engine hears from the client. */
    @Implements(SolralioClient.class)
    public static class ShadowSolralioClient {
        static final List<String> events = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void OperationSuccess(String referenceId, int tipAmount) {
            events.add("success:" + referenceId);
        }

        @Implementation
        protected static void OperationSuccessWithParams(int cardIssuerId, String referenceId, String responseCode) {
            events.add("success:" + cardIssuerId + " " + responseCode);
        }

        @Implementation
        protected static void OperationFailed() {
            events.add("failed");
        }

        @Implementation
        protected static void StartKeyboardInput(int maxLength) {
            events.add("input");
        }

        @Implementation
        protected static void PrintMessage(String text, boolean hasSignature) {
            events.add("print:" + text);
        }
    }

    @Before
    public void startFromThePerSetting() throws Exception {
        ShadowSolralioClient.events.clear();
        if (client != null) return;
        AppInfo.Init(RuntimeEnvironment.getApplication());
        VersionInfo.updateMiniPosVersion(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0d2c");
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        EcroEngine.addDevice(SolralioTerminalPortConfig.SOLRALIO_DEVICE_NAME, "DEVICE_TERMINAL");
        Robolectric.setupContentProvider(PeripheralSettingsProvider.class, "com.belvinia.ecroandroid.peripheralSettingsProvider");
        PER_Model per = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
        DeviceDescriptorEcro descriptor = ((SerialPortManager) SerialPortManager.getInstance())
                .getEcroDeviceDescriptor(DeviceDescriptorEcro.Type.DEVICE_TERMINAL, SolralioTerminalPortConfig.SOLRALIO_DEVICE_NAME);
        DeviceConfig lan = new DeviceConfig();
        lan.connectionType = DeviceConfig.ConnectionType.CONNECTION_LAN;
        lan.comConfig = new SolralioTerminalPortConfig("127.0.0.1", port, "EUR", "SOLRALIO_VIM");
        HashMap<DeviceDescriptorEcro, DeviceConfig> changes = new HashMap<>();
        changes.put(descriptor, lan);
        per.setDeviceConfigs(changes);

        BoundServices.register(ECROService.class);
        service = BoundServices.register(PayPointService.class);
        EthernetTerminalDeviceService ethernet = BoundServices.register(EthernetTerminalDeviceService.class);
        for (InterfaceServiceClient c : ServiceClientList.getList(Robolectric.buildActivity(Activity.class).get())) {
            if (c instanceof SolralioClient) client = (SolralioClient) c;
        }
        client.start();
        idle();
        // Android connects a ServiceConnection bound twice to one service once; Robolectric once per bind.
        List<Object> listeners = ReflectionHelpers.getField(ethernet, "mListeners");
        List<Object> once = new ArrayList<>(new LinkedHashSet<>(listeners));
        listeners.clear();
        listeners.addAll(once);
        // the network comes up: the client builds the PayPoint and VIM listens for the terminal
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        SolralioTerminalPortConfig stored = (SolralioTerminalPortConfig) per.getDeviceConfig(descriptor).comConfig;
        terminal = connectTerminal(stored.IpAddr, stored.port);
        waitFor(() -> terminal.loggedIn);
        waitFor(() -> ReflectionHelpers.getField(service, "mStatus") == PayPointService.Status.terminalReady);
        Thread.sleep(100);
    }

    private static EpasTerminalStandIn connectTerminal(String host, int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new EpasTerminalStandIn("T-650", host, port);
            } catch (java.net.ConnectException e) {
                if (i == 100) throw e;
                idle();
                Thread.sleep(20);
            }
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        if (terminal != null) terminal.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String outcome() throws InterruptedException {
        waitFor(() -> ShadowSolralioClient.events.stream().anyMatch(e -> e.equals("failed") || e.startsWith("success:")));
        String result = ShadowSolralioClient.events.stream().filter(e -> e.equals("failed") || e.startsWith("success:")).findFirst().get();
        ShadowSolralioClient.events.clear();
        return result;
    }

    /** The terminal asks the cashier to confirm the amount; the engine answers on its keyboard. */
    private void answerAmount(boolean confirm) throws InterruptedException {
        waitFor(() -> ShadowSolralioClient.events.contains("input"));
        Thread.sleep(200);
        if (confirm) client.keyboardInputConfirmed("");
        else client.keyboardInputCanceled();
    }

    @Test
    public void purchaseIsApprovedAndTheMerchantCopyPrinted() throws Exception {
        client.purchase(12.50);
        answerAmount(true);
        waitFor(() -> ShadowSolralioClient.events.stream().anyMatch(e -> e.startsWith("print:MERCHANT COPY")));
        assertTrue(outcome().startsWith("success:ACQ"));
    }

    @Test
    public void purchaseTheCashierDeclinesFails() throws Exception {
        client.purchase(5.00);
        answerAmount(false);
        assertEquals("failed", outcome());
    }

    @Test
    public void refundIsApproved() throws Exception {
        client.refund(-2.00);
        answerAmount(true);
        assertTrue(outcome().startsWith("success:ACQ"));
    }

    @Test
    public void reversalVoidsTheLastPayment() throws Exception {
        client.purchase(5.00);
        answerAmount(true);
        outcome();
        client.reversal(-5.00);
        assertTrue(outcome().startsWith("success:ACQR"));
    }

    @Test
    public void dayCloseAndReports() throws Exception {
        client.purchase(5.00);
        answerAmount(true);
        outcome();
        client.administration('2');
        waitFor(() -> ShadowSolralioClient.events.stream().anyMatch(e -> e.startsWith("print:X REPORT")));
        assertEquals("success:", outcome());
        client.administration('0');
        assertEquals("success:", outcome());
        client.administration('3');
        waitFor(() -> ShadowSolralioClient.events.stream().anyMatch(e -> e.startsWith("print:Z REPORT")));
        assertEquals("success:", outcome());
    }
}
