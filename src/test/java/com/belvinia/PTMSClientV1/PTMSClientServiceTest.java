package com.belvinia.PTMSClientV1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.AppDataLogSender;
import com.belvinia.PTMSClientV1.ui.UserInputDialog;
import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.ui.QrActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.ptms.PtmsServerStandIn;

/** PTMS: authorization gets the key and the data server; data exchange writes a table, clears one, uploads a log, a report and a SAF-T file and clears all data. */
@RunWith(RobolectricTestRunner.class)
public class PTMSClientServiceTest {

    /** The app's database providers, as the PTMS provider map names them. */
    public static class DbProvider extends ContentProvider {
        static final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<>();
        @Override public boolean onCreate() { return true; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            for (String key : values.keySet()) calls.add("update " + uri.getAuthority() + " " + key + "=" + values.getAsString(key));
            return 1;
        }
        @Override public int delete(Uri uri, String selection, String[] args) {
            calls.add("delete " + uri.getAuthority() + (args == null ? "" : " " + String.join(",", args)));
            return 1;
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = ApplicationProvider.getApplicationContext();
    private PtmsServerStandIn server;
    private ServiceController<PTMSClientService> service;

    @After public void tearDown() {
        // The client ends before its server: left running, it would retry the gone server.
        if (service != null) service.destroy();
        if (server != null) server.close();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    private void startServer() throws Exception {
        server = new PtmsServerStandIn(tmp.getRoot());
        // The device trusts the server's certificate; the settings point at the server on this machine.
        System.setProperty("javax.net.ssl.trustStore", server.getTrustStorePath());
        System.setProperty("javax.net.ssl.trustStorePassword", server.getTrustStorePassword());
        PTMSSettings settings = PTMSSettingsAccess.getInstance(app).load();
        settings.url1 = "";
        settings.port1 = 0;
        settings.authorizationIp = "127.0.0.1";
        settings.authorizationPort = server.getAuthorizationPort();
        assertTrue(PTMSSettingsAccess.getInstance(app).save(settings));
    }

    private JSONObject next(int protocolId) throws Exception {
        for (JSONObject packet; (packet = server.awaitReceived(40000)) != null; )
            if (packet.getInt("protocolId") == protocolId) return packet;
        return null;
    }

    @Test
    public void authorizesThenDownloadsClearsAndUploads() throws Exception {
        AppInfo.Init(app);
        Robolectric.setupContentProvider(DbProvider.class, "com.belvinia.ecroandroid.ecroDbProvider");
        Robolectric.setupContentProvider(DbProvider.class, "com.belvinia.ecroandroid.miniPosDbProvider");
        startServer();
        server.queue(new JSONObject().put("data", new JSONObject().put("PluTable", new JSONArray().put(new JSONObject().put("Nr", 1).put("Name", "Tea")))));
        server.queue(new JSONObject().put("command", new JSONObject().put("action", "Clear").put("Names", new JSONArray().put("BlackList"))));
        server.queue(new JSONObject().put("command", new JSONObject().put("action", "GetAppDataLog")));
        server.queue(new JSONObject().put("command", new JSONObject().put("action", "GetReports")));
        server.queue(new JSONObject().put("command", new JSONObject().put("action", "GetSAFTReport")));
        // Only the hash of the terminal's admin password clears all data; another one is refused.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ADMIN_PASSWORD", "5BAA61E4C9B93F3F0682250B6CF8331B7EE68FD8").commit();
        server.queue(new JSONObject().put("command", new JSONObject().put("action", "ClearAllData")
                .put("Password", new JSONObject().put("Sha1", "0000000000000000000000000000000000000000"))));
        server.queue(new JSONObject().put("command", new JSONObject().put("action", "Clear").put("Names", new JSONArray().put("WhiteList"))));
        server.queue(new JSONObject().put("command", new JSONObject().put("action", "ClearAllData")
                .put("Password", new JSONObject().put("Sha1", "5baa61e4c9b93f3f0682250b6cf8331b7ee68fd8"))));
        AppInfo.buildFlavor = "dk";
        // The sender keeps the storage folder it saw first (a static of the process).
        Field storage = AppDataLogSender.class.getDeclaredField("mStoragePath");
        storage.setAccessible(true);
        File log = new File((String) storage.get(null), "ECRO/AppDataLog/AppData_2026_12_15.json");
        log.getParentFile().mkdirs();
        write(log, "{\"event\":\"z-report\"}");
        File external = Environment.getExternalStorageDirectory();
        File report = new File(external, "ECRO/Reports/Z_0001.txt");
        write(report, "Z report 1");
        File saft = new File(external, "miniPOS/SAF_T_STORAGE/SAF_T/Reports/SAF-T_2026_12.xml");
        write(saft, "<AuditFile/>");

        service = Robolectric.buildService(PTMSClientService.class).create();
        service.get().onConnectionStatusChanged(true);
        service.get().startClient();

        JSONObject authorize = next(2);
        assertNotNull(authorize);
        assertEquals("1.4.0", authorize.getString("protocolVer"));
        assertEquals(Build.MODEL, authorize.getJSONObject("command").getJSONObject("EcrId").getString("modelId"));

        JSONObject poll = next(1);
        assertNotNull(poll);
        assertEquals(server.getIssuedApiKeys().get(0), poll.getString("apiKey"));
        assertEquals("127.0.0.1", PTMSSettingsAccess.getInstance(app).load().url1);
        assertEquals(server.getDataPort(), PTMSSettingsAccess.getInstance(app).load().port1);
        assertEquals(server.getIssuedApiKeys().get(0), service.get().getApiKey());

        assertEquals("update com.belvinia.ecroandroid.ecroDbProvider PluTable=[{\"Nr\":1,\"Name\":\"Tea\"}]", DbProvider.calls.poll(40, TimeUnit.SECONDS));
        assertEquals("delete com.belvinia.ecroandroid.miniPosDbProvider BlackList", DbProvider.calls.poll(40, TimeUnit.SECONDS));

        PtmsServerStandIn.Upload upload = server.awaitUpload(40000);
        assertNotNull(upload);
        assertEquals("AppDataLog", upload.syncName);
        assertEquals("AppData_2026_12_15.json", upload.fileName);
        assertEquals("{\"event\":\"z-report\"}", new String(upload.content, StandardCharsets.UTF_8));
        // Once the server confirms the id, the sent log is deleted.
        for (int i = 0; i < 200 && log.exists(); i++) Thread.sleep(50);
        assertFalse(log.exists());
        upload = server.awaitUpload(40000);
        assertNotNull(upload);
        assertEquals("Z_0001.txt " + "Z report 1", upload.fileName + " " + new String(upload.content, StandardCharsets.UTF_8));
        upload = server.awaitUpload(40000);
        assertNotNull(upload);
        assertEquals("SAF-T_2026_12.xml " + "<AuditFile/>", upload.fileName + " " + new String(upload.content, StandardCharsets.UTF_8));

        // The refused ClearAllData deletes nothing; the next ClearAllData empties every provider of the map.
        assertEquals("delete com.belvinia.ecroandroid.miniPosDbProvider WhiteList", DbProvider.calls.poll(40, TimeUnit.SECONDS));
        assertEquals("delete com.belvinia.ecroandroid.miniPosDbProvider", DbProvider.calls.poll(40, TimeUnit.SECONDS));
        assertEquals("delete com.belvinia.ecroandroid.ecroDbProvider", DbProvider.calls.poll(40, TimeUnit.SECONDS));
        assertEquals("delete com.belvinia.ecroandroid.ecroDbProvider", DbProvider.calls.poll(40, TimeUnit.SECONDS));

        // The server goes away while the client sends (a failed send restarts the client from the
        // protocol thread): the stop still returns. Until then the client retries the gone server
        // without pause and prints each refusal: that error output is set aside.
        PrintStream err = System.err;
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        Thread stop = new Thread(service.get()::stopClient);
        try {
            server.close();
            service.get().updateNow(null);
            Thread.sleep(1000);
            stop.setDaemon(true);
            stop.start();
            stop.join(20000);
        } finally {
            System.setErr(err);
        }
        assertFalse(stop.isAlive());
    }

    @Test
    public void cloudSettingsWithAnEmptySecondPortAreSaved() throws Exception {
        AppInfo.Init(app);
        service = Robolectric.buildService(PTMSClientService.class).create();
        // The server leaves the second host unused.
        service.get().onCloudSettingsReceived("127.0.0.1", "4100", "", "");
        assertEquals(4100, PTMSSettingsAccess.getInstance(app).load().port1);
        assertEquals(0, PTMSSettingsAccess.getInstance(app).load().port2);
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(text.getBytes(StandardCharsets.UTF_8)); }
    }

    /** Starts the client with the network up; hands back the first activity it opens (20 s at most). */
    private Intent startClientForItsFirstActivity() throws Exception {
        service = Robolectric.buildService(PTMSClientService.class).create();
        service.get().onConnectionStatusChanged(true);
        service.get().startClient();
        Intent opened = null;
        for (int i = 0; i < 400 && opened == null; i++) { opened = shadowOf(app).getNextStartedActivity(); if (opened == null) Thread.sleep(50); }
        assertNotNull(opened);
        return opened;
    }

    private void assertTheIssuedKeyReachesTheClient() throws Exception {
        for (int i = 0; i < 400 && (server.getIssuedApiKeys().isEmpty()
                || !server.getIssuedApiKeys().get(0).equals(service.get().getApiKey())); i++) Thread.sleep(50);
        assertEquals(server.getIssuedApiKeys().get(0), service.get().getApiKey());
    }

    @Test
    public void authorizationAsksTheUserForTheRegistrationCode() throws Exception {
        AppInfo.Init(app);
        startServer();
        server.requireRegistrationCode("482913");
        Intent dialog = startClientForItsFirstActivity();
        assertEquals(UserInputDialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Registration code", dialog.getStringExtra(UserInputDialog.Tag_PromptTextStr));
        UserInputDialog activity = Robolectric.buildActivity(UserInputDialog.class, dialog).setup().get();
        ((EditText) activity.findViewById(R.id.user_input)).setText("482913");
        activity.findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject entry = null;
        for (JSONObject packet; entry == null && (packet = next(2)) != null; )
            if (packet.has("data")) entry = packet.getJSONObject("data").getJSONObject("UserEntry");
        assertNotNull(entry);
        assertEquals("482913", entry.getString("text"));
        assertTheIssuedKeyReachesTheClient();
    }

    @Test
    public void authorizationShowsTheRegistrationQr() throws Exception {
        AppInfo.Init(app);
        startServer();
        server.requireQrRegistration();
        Intent qr = startClientForItsFirstActivity();
        assertEquals(QrActivity.class.getName(), qr.getComponent().getClassName());
        String text = qr.getStringExtra(QrActivity.Tag_QrDataStr);
        assertTrue(text, text.startsWith("Register " + Build.MODEL + " "));
        // The shop's owner registers the terminal by its QR: the key follows.
        server.registerQr(text);
        assertTheIssuedKeyReachesTheClient();
    }
}
