package com.belvinia.ecroandroid.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belvinia.ecroandroid.Services.ServiceClients.BackupClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
/** Backup and restore of the grid layouts and settings. */
public class BackupClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test public void backupAndRestoreKeepTheLayouts() throws Exception {
        File layouts = new File(com.belvinia.ecroandroid.Application.Constants.getExternalStorageDataPath());
        layouts.mkdirs();
        Files.write(new File(layouts, "grid.json").toPath(), "{\"cells\":1}".getBytes());
        File backup = new File(app.getCacheDir(), "backup");
        backup.mkdirs();
        BackupClient client = new BackupClient(app);
        assertTrue(client.backup(backup.getPath()));
        new File(layouts, "grid.json").delete();
        assertTrue(client.restore(backup.getPath()));
        assertEquals("{\"cells\":1}", new String(Files.readAllBytes(new File(layouts, "grid.json").toPath())));
    }

    @Test public void restoreLeavesNoLayoutTheBackupDoesNotHold() throws Exception {
        File layouts = new File(com.belvinia.ecroandroid.Application.Constants.getExternalStorageDataPath());
        layouts.mkdirs();
        File backup = new File(app.getCacheDir(), "backup");
        backup.mkdirs();
        BackupClient client = new BackupClient(app);
        assertTrue(client.backup(backup.getPath()));
        Files.write(new File(layouts, "later.json").toPath(), "{}".getBytes());
        assertTrue(client.restore(backup.getPath()));
        assertFalse(new File(layouts, "later.json").exists());
    }
}
