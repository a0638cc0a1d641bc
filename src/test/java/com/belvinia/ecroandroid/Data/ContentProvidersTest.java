package com.belvinia.ecroandroid.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.ecroandroid.Data.ContentProviders.ReceivedFeaturesSettingsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: an outside app reads and edits the program's data through its content providers. */
@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {

    private final ContentResolver resolver = ApplicationProvider.getApplicationContext().getContentResolver();

    @Test
    public void configIsWrittenFromJsonAndReadBackByName() {
        Uri json = Uri.parse("content://com.belvinia.ecroandroid.miniPosProvider/JSON");
        ContentValues values = new ContentValues();
        values.put("json", "{\"ClerkLoginRequired\":\"1\",\"Language\":\"2\"}");
        assertEquals(1, resolver.update(json, values, null, null));

        Cursor cursor = resolver.query(Uri.parse("content://com.belvinia.ecroandroid.miniPosProvider/Config"),
                new String[]{"Value"}, null, new String[]{"Language"}, null);
        cursor.moveToFirst();
        assertEquals("2", cursor.getString(0));
    }

    @Test
    public void receivedFeatureSettingsAreKeptUntilDeleted() {
        Uri uri = ReceivedFeaturesSettingsProvider.getUri();
        ContentValues values = new ContentValues();
        values.put("FeaturesSettings", "{\"QrLogger\":{\"FeatureOn\":true}}");
        assertTrue(resolver.update(uri, values, null, null) > 0);

        Cursor cursor = resolver.query(uri, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("{\"QrLogger\":{\"FeatureOn\":true}}", cursor.getString(0));

        assertEquals(1, resolver.delete(uri, null, null));
        // Nothing left to delete.
        assertEquals(0, resolver.delete(uri, null, null));
    }
}
