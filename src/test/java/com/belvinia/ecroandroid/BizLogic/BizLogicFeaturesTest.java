package com.belvinia.ecroandroid.BizLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.androidlib.services.NfcScanner.NfcScannerEvent;
import com.belvinia.androidlib.services.QrScanner.QrScannerEvent;
import com.belvinia.ecroandroid.BizLogic.Features.CurrentTrnLinesLogger.CurrentTrnLinesSenderResponseReceiver;
import com.belvinia.ecroandroid.BizLogic.Features.CurrentTrnLinesLogger.CurrentTrnLinesSenderResponseReceiver.SendResult;
import com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.ItemType;
import com.belvinia.ecroandroid.Data.ContentProviders.ReceivedFeaturesSettingsProvider;
import com.belvinia.ecroandroid.Data.MiniPosDB.Db;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.InfoMessage;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.ItemInfoMessage;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PTMS.PTMSClient;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.BizLogicEvent;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.Services.ServiceClients.ServiceMonitorClient;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 1, 3 and 4 (NFC, QR, app-data, GPS and EJ document loggers): the features BizLogicFeaturesManager.init builds, fed the events the program sends them. */
@RunWith(RobolectricTestRunner.class)
public class BizLogicFeaturesTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    // The clients are held weakly by their getInstance(); the test keeps them alive.
    private ServiceMonitorClient serviceMonitorClient;
    private BizLogicMonitorServiceClient bizLogicMonitorClient;

    @Before
    public void setUp() throws Exception {
        for (Class<?> singleton : new Class<?>[]{BizLogicFeaturesManager.class, Db.class}) {
            Field field = singleton.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        serviceMonitorClient = new ServiceMonitorClient(context);
        bizLogicMonitorClient = new BizLogicMonitorServiceClient(context);
    }

    private void receiveFeaturesSettings(final String json) {
        ContentValues values = new ContentValues();
        values.put("FeaturesSettings", json);
        context.getContentResolver().update(ReceivedFeaturesSettingsProvider.getUri(), values, null, null);
    }

    private static JSONArray readLog(final String folder, final String prefix) throws Exception {
        String day = new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(new Date());
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + prefix + day + ".json");
        return new JSONArray(new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void receivedFeatureSettingsAreCheckedAndStoredAtInit() {
        receiveFeaturesSettings("{\"QrLogger\":{\"FeatureOn\":true},\"GpsLogger\":{\"FeatureOn\":true,\"Interval\":25}}");

        BizLogicFeaturesManager.getInstance().init(context);

        assertTrue(BizLogicFeaturesManager.getInstance().getConfigAccess("QrLogger", false).getConfigBooleanValue("FeatureOn", false));
        // Interval is limited to 0..20: an out-of-range value is replaced by the default 0.
        assertEquals(0, BizLogicFeaturesManager.getInstance().getConfigAccess("GpsLogger", false).getConfigIntValue("Interval", -1));
        // The received file is consumed.
        assertEquals("", readReceived());
    }

    private String readReceived() {
        android.database.Cursor cursor = context.getContentResolver().query(ReceivedFeaturesSettingsProvider.getUri(), null, null, null, null);
        cursor.moveToFirst();
        String s = cursor.getString(0);
        return s == null ? "" : s;
    }

    @Test
    public void nfcAndQrScansAreLoggedWhereTheCloudSendersReadThem() throws Exception {
        receiveFeaturesSettings("{\"QrLogger\":{\"FeatureOn\":true},\"AppDataLogger\":{\"FeatureOn\":true}}");
        BizLogicFeaturesManager.getInstance().init(context);

        ServiceMonitorClient.getInstance().onAppEvent(new NfcScannerEvent(this, "NfcScanned", "04A1B2C3", "MIFARE"));
        ServiceMonitorClient.getInstance().onAppEvent(new NfcScannerEvent(this, "NfcScanned", "04D5E6F7", "MIFARE"));
        ServiceMonitorClient.getInstance().onAppEvent(new QrScannerEvent(this, "https://example.com/q/1", "QrScanned"));

        // Each day's file stays one JSON array; every scan appends one element.
        JSONArray nfc = readLog("ECRO/NfcLog", "Nfc_");
        assertEquals(2, nfc.length());
        assertEquals("04D5E6F7", nfc.getJSONObject(1).getString("SerialNo"));
        assertEquals(1, readLog("ECRO/QrLog", "Qr_").length());
        // The app-data snapshot is taken at each scan too.
        assertEquals(3, readLog("ECRO/AppDataLog", "AppData_").length());
    }

    @Test
    public void qrScansAreNotLoggedUnlessSwitchedOn() {
        BizLogicFeaturesManager.getInstance().init(context);
        ServiceMonitorClient.getInstance().onAppEvent(new QrScannerEvent(this, "https://example.com/q/1", "QrScanned"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ECRO/QrLog").exists());
    }

    @Test
    public void infoMessageLinkedToAPluIsShownWhenTheEngineAddsItsLine() throws Exception {
        InfoMessage message = new InfoMessage();
        message.setId(7);
        message.setMessage("Ask for ID");
        Db.getDb().infoMessageDao().insert(message);
        Db.getDb().itemInfoMessageDao().insert(new ItemInfoMessage(12, ItemType.PLU, 7));
        BizLogicFeaturesManager.getInstance().init(context);

        engineReports("PluLineAdded", "{\"pluNumber\":12}");

        // The message flashes: a timer thread shows it through the main looper.
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertEquals("Ask for ID", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** A business-logic event as the engine's output stream hands it to the monitor client. */
    private void engineReports(final String action, final String json) {
        bizLogicMonitorClient.onBizLogicEvent(new BizLogicEvent(BizLogicEvent.BIZNESS_LOGIC_EVENT_REPORTER, action, json));
    }

    /** Starts the features with the GPS logger on, the device at 56.95/24.11 and its GPS on or off. */
    private ShadowLocationManager startWithGpsLogger(boolean gpsOn) {
        Application app = (Application) context;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(56.95);
        location.setLongitude(24.11);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        receiveFeaturesSettings("{\"GpsLogger\":{\"FeatureOn\":true}}");
        BizLogicFeaturesManager.getInstance().init(context);
        return gps;
    }

    @Test
    public void gpsPositionIsLoggedAtEachScan() throws Exception {
        startWithGpsLogger(true);

        ServiceMonitorClient.getInstance().onAppEvent(new NfcScannerEvent(this, "NfcScanned", "04A1B2C3", "MIFARE"));

        JSONObject record = readLog("ECRO/GpsLog", "Gps_").getJSONObject(0);
        assertEquals(56.95, record.getDouble("GpsLatitude"), 1e-9);
        assertEquals("04A1B2C3", record.getJSONObject("GpsNfcData").getString("SerialNo"));
    }

    @Test
    public void gpsIsMonitoredWhenSwitchedOnAgainAfterAStartWithGpsOff() throws Exception {
        ShadowLocationManager gps = startWithGpsLogger(false);

        // GPS is off, so the logger switched itself off; the user turns GPS on and the logger again.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BizLogicFeaturesManager.getInstance().getConfigAccess("GpsLogger", false).setConfigValue("FeatureOn", true);
        ServiceMonitorClient.getInstance().onAppEvent(new NfcScannerEvent(this, "NfcScanned", "04A1B2C3", "MIFARE"));

        assertEquals(56.95, readLog("ECRO/GpsLog", "Gps_").getJSONObject(0).getDouble("GpsLatitude"), 1e-9);
    }

    @Test
    public void printedReceiptIsLoggedWhileThePtmsClientIsOn() throws Exception {
        PTMSClient ptms = new PTMSClient(context);
        ptms.setIsEnabled(true);
        EcroEngine.clearJournal();
        EcroEngine.addJournalDocument("RECEIPT 1", "Tea 1.50");
        BizLogicFeaturesManager.getInstance().init(context);

        engineReports("ReceiptPrinted", "");

        File[] logged = new File(Environment.getExternalStorageDirectory(), "ECRO/EjDocumentLog").listFiles((dir, name) -> name.startsWith("EjDocument"));
        assertEquals(1, logged.length);
        assertEquals("RECEIPT 1\r\nTea 1.50\r\n", new String(Files.readAllBytes(logged[0].toPath())));
    }

    @Test
    public void currentTrnLinesSentTwiceAreUploadedAgainAfterTheFirstUploadFails() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CountDownLatch secondSendQueued = new CountDownLatch(1);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/lines", exchange -> {
            if (requests.incrementAndGet() == 1) {
                try {
                    secondSendQueued.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                exchange.sendResponseHeaders(500, -1);
            } else {
                byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            File lines = new File(context.getFilesDir(), "CurrentTrnLinesLog.json");
            Files.write(lines.toPath(), "{\"pluNumber\":12}".getBytes(StandardCharsets.UTF_8));
            LinkedBlockingQueue<SendResult> results = new LinkedBlockingQueue<>();
            CurrentTrnLinesSenderResponseReceiver receiver = new CurrentTrnLinesSenderResponseReceiver(results::add);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/lines";

            // The second send is queued while the first upload waits for the server's answer.
            receiver.send(url, lines);
            receiver.send(url, lines);
            secondSendQueued.countDown();

            assertEquals(SendResult.ResponseCode_Other, results.poll(10, TimeUnit.SECONDS));
            assertEquals(SendResult.Ok, results.poll(10, TimeUnit.SECONDS));
            assertEquals(2, requests.get());
            receiver.shutdown();
        } finally {
            server.stop(0);
        }
    }
}
