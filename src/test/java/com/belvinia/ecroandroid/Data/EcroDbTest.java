package com.belvinia.ecroandroid.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.androidlib.Json.JSONUnzipper;
import com.belvinia.ecroandroid.Data.ContentProviders.ConfDataContentProvider;
import com.belvinia.ecroandroid.Data.ECRODB.ECRODbModel;
import com.belvinia.ecroandroid.Features.Backup.ECRODbBackup;
import com.belvinia.ecroandroid.ecroservice.ECRODb;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.ShadowJsonEcroDbWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

/** Job 6: an outside app edits the register's tables from JSON and reads them back as configuration sections; their backup. */
@RunWith(RobolectricTestRunner.class)
public class EcroDbTest {

    private static final Uri ECRO_DB = Uri.parse("content://com.belvinia.ecroandroid.ecroDbProvider");
    private static final String CONF = "content://com.belvinia.ecroandroid.Data.ContentProviders.ConfDataContentProvider/";

    private final ContentResolver resolver = ApplicationProvider.getApplicationContext().getContentResolver();

    @Before
    public void loadModel() {
        // The second model load at start-up.
        new ECRODbModel().load();
    }

    private int writeTable(final String table, final String json) {
        ContentValues values = new ContentValues();
        values.put(table, json);
        return resolver.update(ECRO_DB, values, null, null);
    }

    private JSONArray readSection(final String section) throws Exception {
        Cursor cursor = resolver.query(Uri.parse(CONF + "sectionData/" + section), null, null, new String[0], null);
        cursor.moveToFirst();
        return new JSONObject(JSONUnzipper.decompressJson(cursor.getString(0))).getJSONArray(section);
    }

    private int editSection(final String json) {
        ContentValues values = new ContentValues();
        values.put(ConfDataContentProvider._JSONData, JSONUnzipper.compressJson(json.getBytes()));
        return resolver.update(Uri.parse(CONF + "sections/PluTable"), values, null, new String[0]);
    }

    @Test
    public void plusWrittenAsJsonAreReadAndEditedAsASection() throws Exception {
        assertEquals(1, writeTable("PluTable", "[{\"pluNumber\":12,\"name\":\"Tea\",\"deptNumber\":1,\"price1\":1.5},"
                + "{\"pluNumber\":3,\"name\":\"Bun\",\"deptNumber\":2}]"));
        assertEquals("Tea", ECRODb.getPluNameByPluNumber(12));

        JSONArray plus = readSection("PluTable");
        assertEquals(2, plus.length());
        assertEquals("3", plus.getJSONObject(0).getString("pluNumber"));
        assertEquals("1.5", plus.getJSONObject(1).getString("price1"));

        // Only the fields given change.
        assertEquals(1, editSection("{\"PluTable\":[{\"pluNumber\":\"12\",\"name\":\"Green tea\"}]}"));
        assertEquals("Green tea", ECRODb.getPluNameByPluNumber(12));
        assertEquals("1.5", readSection("PluTable").getJSONObject(1).getString("price1"));

        // A value the field can't hold is refused and reported under the section's errors.
        assertEquals(0, editSection("{\"PluTable\":[{\"pluNumber\":\"12\",\"price1\":\"abc\"}]}"));
        Cursor errors = resolver.query(Uri.parse(CONF + "sections/PluTable/errors"), null, null, null, null);
        errors.moveToFirst();
        assertEquals("price1", new JSONArray(errors.getString(0)).getJSONObject(0).getString("fieldTag"));

        // Deleting through the JSON writer.
        assertEquals(1, writeTable("PluTable", "[{\"pluNumber\":3,\"deleted\":\"1\"}]"));
        assertEquals(1, ECRODb.getAllPlus().length);
        assertEquals(1, resolver.delete(ECRO_DB, null, new String[]{"PluTable"}));
        assertEquals(0, readSection("PluTable").length());
    }

    @Test
    public void backedUpTablesComeBackWhenTheEngineStartsAfresh() throws Exception {
        writeTable("DeptTable", "[{\"number\":4,\"name\":\"Drinks\",\"tax\":1}]");
        assertTrue(ECRODbBackup.getInstance().backup());
        // A new process: the engine holds no tables until it starts.
        ShadowJsonEcroDbWriter.reset();
        assertEquals("", ECRODb.getDeptNameByDeptNumber(4));

        ServiceController<ECROService> service = Robolectric.buildService(ECROService.class).create();
        for (int i = 0; i < 100 && !service.get().getEcroStarted(); i++) {
            Thread.sleep(20);
        }
        assertEquals("Drinks", ECRODb.getDeptNameByDeptNumber(4));
        service.get().stopEcroThread();

        assertTrue(ECRODbBackup.getInstance().deleteDbBackup());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ECRO/DB_Backup").exists());
    }
}
