/*
 * Looks up a single info message row by id, tolerating a query that yields several rows.
 */
package com.belvinia.ecroandroid.BizLogic.Features.InfoMessage;

import android.util.Log;

import androidx.annotation.Nullable;

import com.belvinia.ecroandroid.Data.MiniPosDB.Db;

import java.util.List;

public class DbAccess {
    @Nullable
    com.belvinia.ecroandroid.Data.MiniPosDB.Tables.InfoMessage getInfoMessage(final int infoMessageId) {
        final List<com.belvinia.ecroandroid.Data.MiniPosDB.Tables.InfoMessage> infoMessages = Db.getDb().infoMessageDao().getAllById(infoMessageId);
        // Several rows for what should be a primary key are only logged at debug level. The first
        // row is still returned, so callers get a result instead of an error.
        if (infoMessages.size() > 1) {
            Log.d("MiniPosDb", "Table 'InfoMessage' returns " + Integer.toString(infoMessages.size()) + " records for primary key " + Integer.toString(infoMessageId) + ".");
        }

        // no record for this id
        if (infoMessages.isEmpty()) {
            return null;
        }

        return infoMessages.get(0);
    }
}
