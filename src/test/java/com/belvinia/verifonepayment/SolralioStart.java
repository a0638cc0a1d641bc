package com.belvinia.verifonepayment;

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
import com.belvinia.ecroandroid.Services.ServiceClients.PsdkServiceClient;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.peripherals.terminal.SolralioTerminalPortConfig;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.psdk.PsdkService;
import com.belvinia.verifonepayment.paypoint.PayPointService;
import com.solralio.standin.EpasTerminalStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.ConnectException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The program's start of the Solralio terminal: the PER setting stored, SolralioClient from ServiceClientList, the network up. */
public final class SolralioStart {
    static PayPointService service;

    private SolralioStart() { }

    public static SolralioClient fromPerSetting(String ipAddr, int port, String protocol) {
        AppInfo.Init(RuntimeEnvironment.getApplication());
        VersionInfo.updateMiniPosVersion(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0d2c");
        Robolectric.setupContentProvider(PeripheralSettingsProvider.class, "com.belvinia.ecroandroid.peripheralSettingsProvider");
        store(ipAddr, port, protocol);

        BoundServices.register(ECROService.class);
        service = BoundServices.register(PayPointService.class);
        EthernetTerminalDeviceService ethernet = BoundServices.register(EthernetTerminalDeviceService.class);
        SolralioClient client = null;
        for (InterfaceServiceClient c : ServiceClientList.getList(Robolectric.buildActivity(Activity.class).get())) {
            if (c instanceof SolralioClient) client = (SolralioClient) c;
            // the payment SDK's service, which the list starts before the terminal's client for P630
            if (c instanceof PsdkServiceClient) {
                BoundServices.register(PsdkService.class);
                c.start();
            }
        }
        client.start();
        idle();
        // Android connects a ServiceConnection bound twice to one service once; Robolectric once per bind.
        List<Object> listeners = ReflectionHelpers.getField(ethernet, "mListeners");
        List<Object> once = new ArrayList<>(new LinkedHashSet<>(listeners));
        listeners.clear();
        listeners.addAll(once);
        // the network comes up: the client builds its PayPoint and connects
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        return client;
    }

    /** The terminal's setting as the PER screen stores it. */
    public static void store(String ipAddr, int port, String protocol) {
        EcroEngine.addDevice(SolralioTerminalPortConfig.SOLRALIO_DEVICE_NAME, "DEVICE_TERMINAL");
        PER_Model per = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
        DeviceDescriptorEcro descriptor = ((SerialPortManager) SerialPortManager.getInstance())
                .getEcroDeviceDescriptor(DeviceDescriptorEcro.Type.DEVICE_TERMINAL, SolralioTerminalPortConfig.SOLRALIO_DEVICE_NAME);
        DeviceConfig lan = new DeviceConfig();
        lan.connectionType = DeviceConfig.ConnectionType.CONNECTION_LAN;
        lan.comConfig = new SolralioTerminalPortConfig(ipAddr, port, "EUR", protocol);
        HashMap<DeviceDescriptorEcro, DeviceConfig> changes = new HashMap<>();
        changes.put(descriptor, lan);
        per.setDeviceConfigs(changes);
    }

    /** The VIM terminal stand-in, connecting in to the program's listener once it listens. */
    public static EpasTerminalStandIn terminal(int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new EpasTerminalStandIn("T-650", "127.0.0.1", port);
            } catch (ConnectException e) {
                if (i == 100) throw e;
                idle();
                Thread.sleep(20);
            }
        }
    }

    /** The terminal asks the cashier to confirm the amount; the engine answers on its keyboard. */
    public static void answerAmount(SolralioClient client, boolean confirm) throws InterruptedException {
        waitFor(() -> ShadowSolralioClient.events.contains("input"));
        Thread.sleep(200);
        if (confirm) client.keyboardInputConfirmed("");
        else client.keyboardInputCanceled();
    }

    public static boolean ready() {
        return ReflectionHelpers.getField(service, "mStatus") == PayPointService.Status.terminalReady;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The first success or failure the engine heard; the events are cleared for the next job. */
    public static String outcome() throws InterruptedException {
        waitFor(() -> ShadowSolralioClient.events.stream().anyMatch(e -> e.equals("failed") || e.startsWith("success:")));
        String result = ShadowSolralioClient.events.stream().filter(e -> e.equals("failed") || e.startsWith("success:")).findFirst().get();
        ShadowSolralioClient.events.clear();
        return result;
    }

    static boolean printed(String start) {
        return ShadowSolralioClient.events.stream().anyMatch(e -> e.startsWith("print:" + start));
    }
}
