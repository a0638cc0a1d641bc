package com.belvinia.ecroandroid.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.ecroandroid.BizLogic.Features.BlackList.BlackListLogic;
import com.belvinia.ecroandroid.BizLogic.Features.WhiteList.ItemType;
import com.belvinia.ecroandroid.BizLogic.Features.WhiteList.WhiteListLogic;
import com.belvinia.ecroandroid.Data.MiniPosDB.Db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 and 6: an outside app fills the MiniPos tables from JSON; black and white lists answer for an item. */
@RunWith(RobolectricTestRunner.class)
public class MiniPosDbTest {

    private static final Uri MINI_POS_DB = Uri.parse("content://com.belvinia.ecroandroid.miniPosDbProvider");

    private final ContentResolver resolver = ApplicationProvider.getApplicationContext().getContentResolver();

    private int update(final String table, final String json) {
        final ContentValues values = new ContentValues();
        values.put(table, json);
        return resolver.update(MINI_POS_DB, values, null, null);
    }

    @Test
    public void blackListAndWhiteListAnswerForAnItemWrittenAsJson() {
        assertEquals(1, update("BlackList", "[{\"itemId\":\"04A1B2\",\"itemType\":\"NFC_OFFLINE\",\"message\":\"Card blocked\"}]"));
        assertEquals("Card blocked", BlackListLogic.getBlackListItem("04A1B2",
                com.belvinia.ecroandroid.BizLogic.Features.BlackList.ItemType.NFC_OFFLINE).getMessage());
        assertNull(BlackListLogic.getBlackListItem("FFFF", com.belvinia.ecroandroid.BizLogic.Features.BlackList.ItemType.NFC_OFFLINE));

        assertEquals(1, update("WhiteList", "[{\"itemId\":\"QR-1\",\"itemType\":\"QR_PRINT\",\"timestamp\":\"2026-01-01 10:00:00\"},"
                + "{\"itemId\":\"QR-2\",\"itemType\":\"QR_PRINT\",\"timestamp\":\"2026-01-02 10:00:00\"},"
                + "{\"itemId\":\"QR-3\",\"itemType\":\"QR_OFFLINE\"}]"));
        assertEquals(2, WhiteListLogic.getCountByItemType(ItemType.QR_PRINT));
        assertEquals("QR-2", WhiteListLogic.getLastAddedItemByItemType(ItemType.QR_PRINT).getItemId());

        // A record marked deleted is removed; the rest stay.
        assertEquals(1, update("WhiteList", "[{\"itemId\":\"QR-2\",\"itemType\":\"QR_PRINT\",\"deleted\":\"1\"}]"));
        assertEquals("QR-1", WhiteListLogic.getLastAddedItemByItemType(ItemType.QR_PRINT).getItemId());

        // Clearing all tables goes through the same provider.
        assertEquals(1, resolver.delete(MINI_POS_DB, null, null));
        assertEquals(0, Db.getDb().whiteListDao().getCount());
        assertEquals(0, Db.getDb().blackListDao().getCount());
    }

    @Test
    public void unknownTableIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> update("Plu", "[]"));
    }

    @Test
    public void whiteListRowWithoutTimestampGetsTheTimeOfInsertion() {
        Db.getDb().whiteListDao().insertOrReplaceByIdAndType("QR-9", ItemType.QR_OFFLINE);
        assertEquals(1, Db.getDb().whiteListDao().getCountByItemType(ItemType.QR_OFFLINE));
        org.junit.Assert.assertNotNull(Db.getDb().whiteListDao().getByItemIdAndItemType("QR-9", ItemType.QR_OFFLINE).getTimestamp());
    }
}
