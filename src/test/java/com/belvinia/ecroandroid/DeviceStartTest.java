package com.belvinia.ecroandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper.DeviceSpecifics.MODEL_PM500;
import static com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper.DeviceSpecifics.MODEL_ROCKCHIP;
import static com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper.DeviceSpecifics.MODEL_T650P;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvinia.PTMSClientV1.PTMSSettings;
import com.belvinia.PTMSClientV1.PTMSSettingsAccess;
import com.belvinia.androidlib.services.NfcScanner.NfcScannerEvent;
import com.belvinia.cloudclientV1.CloudClientRegistrationSyncTest;
import com.belvinia.cloudclientV1.CloudClientV1Settings;
import com.belvinia.cloudclientV1.CloudClientV1SettingsAccess;
import com.belvinia.cloudclientV1.R;
import com.belvinia.cloudclientV1.WebViewActivity;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.Services.ServiceClients.Cloud.CloudClient;
import com.belvinia.ecroandroid.Services.ServiceClients.Common.EnabledStatus;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.Pm500Client;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.SolralioClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.T650PClient;
import com.belvinia.ecroandroid.app.AppStarter;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.printer.chd7a.PrinterServiceChd7A;
import com.belvinia.verifonepayment.ShadowSolralioClient;
import com.belvinia.verifonepayment.SolralioStart;
import com.solralio.standin.DirectPrintServiceStandIn;
import com.solralio.standin.EpasTerminalStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.chd7a.ShadowChd7aUsbPrinter;
import standin.cloud.CloudServerStandIn;
import standin.ptms.PtmsServerStandIn;

/** From the start, the device runs the services the program starts on its model, and no more. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStartTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private PtmsServerStandIn ptms;
    private CloudServerStandIn cloud;
    private EpasTerminalStandIn terminal;

    @After public void tearDown() throws Exception {
        AppStarter.stop();
        ANSWERS.clear();
        EcroEngine.clearDevices();
        if (terminal != null) terminal.close();
        if (ptms != null) ptms.close();
        if (cloud != null) cloud.close();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(text.getBytes(StandardCharsets.UTF_8)); }
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            AppStarter.idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> runningPrinters() {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getRunningServices(Integer.MAX_VALUE).stream().map(info -> info.service.getClassName())
                .filter(name -> name.contains(".printer.")).collect(Collectors.toList());
    }

    /** The references of the payments the engine hears approved from the T650P's and PM500's payment clients. */
    private static final List<String> ANSWERS = new CopyOnWriteArrayList<>();

    @Implements(T650PClient.class)
    public static class ShadowT650PClient {
        @Implementation protected static void OperationSuccess(String referenceId, int tipAmount) {
            ANSWERS.add(referenceId);
        }
    }

    @Implements(Pm500Client.class)
    public static class ShadowPm500Client {
        @Implementation protected static void OperationSuccess(String referenceId) {
            ANSWERS.add(referenceId);
        }
    }

    /** The engine initializes its printer until it answers (ready), then prints a receipt. */
    private static void printReceipt(BooleanSupplier ready, String total) throws Exception {
        EcroEngine.clearInputEvents();
        until(() -> {
            try {
                EcroEngine.writeLine("MainPrinter", "Initialize", null, null, null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return ready.getAsBoolean();
        });
        EcroEngine.writeLine("MainPrinter", "PrintTextLine", "R", "NormalHeight", total);
        EcroEngine.writeLine("MainPrinter", "EndReceipt", "FullCut", "Execute", null);
    }

    private static boolean engineGot(String event) {
        return EcroEngine.inputEvents().stream().anyMatch(e -> e.endsWith(event));
    }

    @Test public void dx8000ReceiptReachesThePaymentApp() throws Exception {
        AppStarter.startToSalesScreen("DX8000");
        // Its test print at the printer's initialization reaches the payment app.
        printReceipt(() -> !DeviceSetUp.paymentApp().printed.isEmpty(), "TOTAL 3.20");
        until(() -> DeviceSetUp.paymentApp().printed.stream().anyMatch(text -> text.contains("TOTAL 3.20")));
    }

    @Test @Config(shadows = ShadowT650PClient.class)
    public void t650pPrintsThroughDirectPrintAndItsPurchaseIsAnswered() throws Exception {
        AppStarter.startToSalesScreen("T650P");
        T650PClient client = (T650PClient) T650PClient.getInstance();
        printReceipt(client::isPaymentAppConnected, "TOTAL 3.20");
        until(() -> DirectPrintServiceStandIn.PAPER.stream().anyMatch(page -> page.contains("TOTAL&nbsp;3.20")));
        until(() -> engineGot("MainPrinter,OK"));
        client.purchase(4.00);
        until(() -> !ANSWERS.isEmpty());
    }

    @Test @Config(shadows = ShadowPm500Client.class)
    public void pm500PurchaseIsAnswered() throws Exception {
        AppStarter.startToSalesScreen("PM500");
        Pm500Client client = (Pm500Client) Pm500Client.getInstance();
        until(client::isPaymentAppLoggedIn);
        client.purchase(4.00);
        until(() -> !ANSWERS.isEmpty());
    }

    @Test @Config(shadows = ShadowSolralioClient.class)
    public void solralioVimPurchaseAsTheTerminalConnectsIsAnswered() throws Exception {
        // T650P and PM500 log in with their IMEI as the ECR's serial.
        for (String model : List.of(MODEL_ROCKCHIP, MODEL_T650P, MODEL_PM500)) {
            int port;
            try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
            SolralioStart.store("127.0.0.1", port, "SOLRALIO_VIM");
            ShadowSolralioClient.events.clear();
            AppStarter.startToSalesScreen(model);
            terminal = SolralioStart.terminal(port);
            SolralioClient client = (SolralioClient) SolralioClient.getInstance();
            client.purchase(2.22);
            // the main thread is busy while the terminal logs in
            Thread.sleep(500);
            SolralioStart.answerAmount(client, true);
            assertTrue(model, SolralioStart.outcome().startsWith("success:ACQ"));
            // the program ends before it starts on the next model
            tearDown();
            terminal = null;
        }
    }

    @Test public void chd7aRunsOnlyItsPrinterAndPrintsOnIt() throws Exception {
        AppStarter.startToSalesScreen("CHD-7A");
        until(() -> !runningPrinters().isEmpty());
        assertEquals(List.of(PrinterServiceChd7A.class.getName()), runningPrinters());
        // Its printer answers OK at its initialization.
        printReceipt(() -> engineGot("MainPrinter,OK"), "TOTAL 3.20");
        until(() -> new String(ShadowChd7aUsbPrinter.getReceived(), StandardCharsets.ISO_8859_1).contains("TOTAL 3.20"));
    }

    @Test public void cloudSetUpRegistersAndSyncs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        cloud = new CloudServerStandIn();
        cloud.publish("SettingsTable", new JSONObject().put("Config", new JSONObject().put("OwnerName", "Shop 7")));
        // What the cloud settings screen saves with the cloud client on and pointed at the server on this machine.
        CloudClientV1Settings settings = (CloudClientV1Settings) CloudClientV1SettingsAccess.getInstance(app).load();
        settings.urlStr = cloud.getRegistrationUrl();
        assertTrue(CloudClientV1SettingsAccess.getInstance(app).save(settings));
        assertTrue(new EnabledStatus(app, "default_cloud_status", "cloud_status").saveIsEnabled(true));
        write(new File(Environment.getExternalStorageDirectory(), "ECRO/AppDataLog/AppData_2026_12_15.json"), "{\"event\":\"start\"}");

        AppStarter.startToSalesScreen();
        // With no key yet, the client opens the registration page; its script hands over the key.
        Intent[] started = new Intent[1];
        until(() -> (started[0] = AppStarter.opened(WebViewActivity.class)) != null);
        WebView webView = Robolectric.buildActivity(WebViewActivity.class, started[0]).setup().get().findViewById(R.id.webView);
        assertEquals(cloud.getRegistrationUrl(), shadowOf(webView).getLastLoadedUrl());
        CloudClientRegistrationSyncTest.runRegistrationScript(webView, cloud.getRegistrationUrl());
        CloudServerStandIn.Upload upload = cloud.awaitUpload(20000);
        assertEquals("App data log {\"event\":\"start\"}\n", upload.dataDescriptor + " " + upload.body);
        until(() -> "Shop 7".equals(app.getSharedPreferences("com_belvinia_ecroandroid_miniPosProvider_Config", Context.MODE_PRIVATE)
                .getString("OwnerName", null)));
        // Once the update is over (a scan during one starts no send), the server goes away: the NFC log
        // send that a scan starts reports its error over the screen.
        until(() -> !CloudClient.getInstance().isUpdating());
        cloud.close();
        ServiceManager.onAppEvent(new NfcScannerEvent(this, "NfcScanned", "04A1", "MIFARE"));
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("04A1", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.belvinia.ecroandroid.R.id.info_message)).getText().toString());
    }

    @Test public void ptmsSetUpAuthorizesDownloadsAndUploads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ptms = new PtmsServerStandIn(tmp.getRoot());
        System.setProperty("javax.net.ssl.trustStore", ptms.getTrustStorePath());
        System.setProperty("javax.net.ssl.trustStorePassword", ptms.getTrustStorePassword());
        // What the cloud settings screen saves with PTMS on and pointed at the server on this machine.
        PTMSSettings settings = PTMSSettingsAccess.getInstance(app).load();
        settings.authorizationIp = "127.0.0.1";
        settings.authorizationPort = ptms.getAuthorizationPort();
        assertTrue(PTMSSettingsAccess.getInstance(app).save(settings));
        assertTrue(new EnabledStatus(app, "default_ptms_status.txt", "ptms_status").saveIsEnabled(true));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("logo.txt"));
            out.write("Shop 7".getBytes(StandardCharsets.UTF_8));
        }
        ptms.queue(new JSONObject().put("data", new JSONObject().put("ZipFiles",
                new JSONArray().put(new JSONObject().put("logo.txt", Base64.getEncoder().encodeToString(zip.toByteArray()))))));
        ptms.queue(new JSONObject().put("command", new JSONObject().put("action", "GetTrnLog")));
        ptms.queue(new JSONObject().put("command", new JSONObject().put("action", "GetReports")));
        File external = Environment.getExternalStorageDirectory();
        write(new File(external, "ECRO/TrnLogJson/Trn_2026_12_15.json"), "{\"trn\":1}");
        write(new File(external, "ECRO/Reports/Z_0001.txt"), "Z report 1");

        AppStarter.startToSalesScreen();
        File received = new File(app.getExternalFilesDir(null), "miniPOS/ReceivedFiles/logo.txt");
        until(() -> received.exists());
        PtmsServerStandIn.Upload log = ptms.awaitUpload(40000);
        assertEquals("Trn_2026_12_15.json {\"trn\":1}", log.fileName + " " + new String(log.content, StandardCharsets.UTF_8));
        PtmsServerStandIn.Upload report = ptms.awaitUpload(40000);
        assertEquals("Z_0001.txt Z report 1", report.fileName + " " + new String(report.content, StandardCharsets.UTF_8));
    }
}
