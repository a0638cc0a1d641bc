package com.belvinia.ecroandroid.Features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.ecroandroid.Features.OTA.OTAUpdateFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Job 8: the update check asks the download server (a setting: this machine); the configurator installer opens an install session. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesAndInstallersTest {

    @Test
    public void newerVersionInTheCatalogIsOfferedForInstall() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        byte[] catalog = ("[{\"Model\":\"" + Build.MODEL + "\",\"Locale\":\"lv\",\"Customer\":\"noCustomer\",\"Mode\":\"cloud\","
                + "\"VersionName\":\"9.99.99\",\"FilePath\":\"LV/miniPOS.apk\"}]").getBytes(StandardCharsets.UTF_8);
        server.createContext("/terminal/softwarelist.json", exchange -> {
            exchange.sendResponseHeaders(200, catalog.length);
            exchange.getResponseBody().write(catalog);
            exchange.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OTAUpdateFragment ota = new OTAUpdateFragment();
            activity.getFragmentManager().beginTransaction().add(ota, null).commitNow();
            ota.CheckForUpdate();

            Dialog offer = null;
            for (int i = 0; i < 100 && offer == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    TextView message = dialog.findViewById(android.R.id.message);
                    if (message != null && message.getText().toString().contains("9.99.99")) {
                        offer = dialog;
                    }
                }
            }
            assertNotNull(offer);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void missingConfiguratorIsHandedToThePackageInstaller() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ConfiguratorInstaller.installConfiguratorIfNeeded(context);
        assertTrue(ConfiguratorInstaller.IsRunning());

        // The bundled package goes into an install session on a worker thread; the installer
        // answers with a broadcast, which ends the run.
        List<Intent> answers = shadowOf((Application) context).getBroadcastIntents();
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The answer is listed before its delivery is queued on the main thread.
        for (int i = 0; i < 100 && ConfiguratorInstaller.IsRunning(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("com.belvinia.chdcondataprovider.INSTALL_COMPLETE", answers.get(0).getAction());
        assertFalse(ConfiguratorInstaller.IsRunning());
    }
}
