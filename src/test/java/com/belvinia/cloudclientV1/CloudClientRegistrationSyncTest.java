package com.belvinia.cloudclientV1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.cloudclientV1.contentResolvers.GridLayoutsResolver;
import com.belvinia.cloudclientV1.contentResolvers.ProviderMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.cloud.CloudServerStandIn;

/** Cloud registration through the web view, then a sync into the app's provider and a log upload. */
@RunWith(RobolectricTestRunner.class)
public class CloudClientRegistrationSyncTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private CloudServerStandIn server;
    private ServiceController<CloudClientService> service;

    @After public void tearDown() {
        if (service != null) service.destroy();
        if (server != null) server.close();
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(text.getBytes(StandardCharsets.UTF_8)); }
    }

    /** Runs what the registration page's script does in the web view: Android.setParams(apiKey, apiUrl). */
    public static void runRegistrationScript(WebView webView, String url) throws Exception {
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher call = Pattern.compile("setParams\\(\"([^\"]*)\", \"([^\"]*)\"\\)").matcher(page);
        assertTrue(call.find());
        Object android = shadowOf(webView).getJavascriptInterface("Android");
        Method setParams = android.getClass().getMethod("setParams", String.class, String.class);
        setParams.setAccessible(true);
        setParams.invoke(android, call.group(1), call.group(2));
    }

    @Test
    public void registersThenPullsTablesAndUploadsLogs() throws Exception {
        AppInfo.Init(app);
        server = new CloudServerStandIn();
        server.publish("SettingsTable", new JSONObject().put("Config", new JSONObject().put("OwnerName", "Shop 7")));
        // The settings point the registration page at the stand-in on this machine.
        CloudClientV1Settings settings = (CloudClientV1Settings) CloudClientV1SettingsAccess.getInstance(app).load();
        settings.urlStr = server.getRegistrationUrl();
        assertTrue(CloudClientV1SettingsAccess.getInstance(app).save(settings));
        write(new File(Environment.getExternalStorageDirectory(), "ECRO/AppDataLog/AppData_2026_12_15.json"), "{\"event\":\"start\"}");
        File nfcLog = new File(Environment.getExternalStorageDirectory(), "ECRO/NfcLog/Nfc_2026_12_15.json");
        write(nfcLog, "{\"SerialNo\":\"04A1\"}");

        service = Robolectric.buildService(CloudClientService.class).create();
        service.get().onConnectionStatusChanged(true);   // no key yet: the registration page opens

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(server.getRegistrationUrl(), shadowOf(webView).getLastLoadedUrl());

        runRegistrationScript(webView, server.getRegistrationUrl());
        assertTrue(activity.isFinishing());

        CloudServerStandIn.Upload upload = server.awaitUpload(20000);
        assertNotNull(upload);
        assertEquals("App data log", upload.dataDescriptor);
        assertEquals("{\"event\":\"start\"}\n", upload.body);

        SharedPreferences config = app.getSharedPreferences("com_belvinia_ecroandroid_miniPosProvider_Config", Context.MODE_PRIVATE);
        assertEquals("Shop 7", config.getString("OwnerName", null));
        assertEquals("1", app.getSharedPreferences(Const.PREFERENCES_NAME, Context.MODE_PRIVATE).getString(Const.XSyncId, null));
        // A sent log moves to the Sent folder.
        File log = new File(Environment.getExternalStorageDirectory(), "ECRO/AppDataLog/AppData_2026_12_15.json");
        for (int i = 0; i < 100 && log.exists(); i++) Thread.sleep(50);
        assertFalse(log.exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ECRO/SentAppDataLog/AppData_2026_12_15.json").exists());
        // The NFC log's sender reads the server's answer to tell that it was taken.
        for (int i = 0; i < 100 && nfcLog.exists(); i++) Thread.sleep(50);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ECRO/SentNfcLog/Nfc_2026_12_15.json").exists());
    }

    /** The app's layout provider: it records each update. */
    public static class LayoutProvider extends ContentProvider {
        static final List<String> updates = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { updates.add(values.toString()); return 1; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    }

    @Test
    public void zippedLayoutsOver300KbLeaveTheStoredLayouts() throws Exception {
        Robolectric.setupContentProvider(LayoutProvider.class, "com.belvinia.ecroandroid.layoutProvider");
        ProviderMap.init(app);
        JSONArray zipped = new JSONArray().put(new String(new char[301 * 1024]).replace('\0', 'A'));
        assertFalse(new GridLayoutsResolver("GridLayouts").Update(app.getContentResolver(), "GridLayoutsZipBase64", zipped));
        assertTrue(LayoutProvider.updates.isEmpty());
    }
}
