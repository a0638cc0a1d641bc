/*
 * Applies JSON table data to the local database for four tables: black list, white list, info
 * messages and item info messages. A table name picks the record class for the shared parse in
 * JsonDbWriter. The resulting batches go to the matching DAO, chosen by the runtime class of the
 * first record. Clearing maps a name onto the private Table enum, whose constant names are the
 * accepted table names, and clearAllTables walks that enum. Every database access goes through
 * Db.getDb().
 */
package com.belvinia.ecroandroid.Data.db.Json;

import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.DbDao;
import com.belvinia.ecroandroid.Data.MiniPosDB.Db;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.BlackList;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.InfoMessage;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.ItemInfoMessage;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.WhiteList;

import java.util.ArrayList;

import org.json.JSONArray;

public class JsonMiniPosDbWriter extends JsonDbWriter {

    @Override
    public boolean supportsTable(final String tableName) {
        // The values of these two calls are discarded; the answer comes only from
        // DbDao.supportsTable.
        Db.getDb();
        Db.dbDao();
        return DbDao.supportsTable(tableName);
    }

    @Override
    public UpdateTableResult clearAllTables() {
        // Clears in enum declaration order and stops at the first locked-table or exception
        // result, so tables earlier in the order are already empty by then.
        for (Table table : Table.values()) {
            UpdateTableResult result = clearTable(table.name());
            if (!isClearAllResultOk(result)) {
                return result;
            }
        }
        return UpdateTableResult.OK;
    }

    /**
     * Constant names must match the strings accepted by updateTable, because clearTable turns
     * names into constants with valueOf.
     */
    private enum Table {
        InfoMessage,
        ItemInfoMessage,
        BlackList,
        WhiteList
    }

    @Override
    public UpdateTableResult clearTable(final String tableName) {
        Table t;
        try {
            // valueOf is case-sensitive, so "blacklist" returns FAIL_NO_TABLE; a null name throws
            // NullPointerException, which is not caught here.
            t = Table.valueOf(tableName);
        } catch (IllegalArgumentException ex) {
            return UpdateTableResult.FAIL_NO_TABLE;
        }

        return clearTable(t);
    }

    private UpdateTableResult clearTable(final Table table) {
        try {
            switch (table) {
                case BlackList:
                    Db.getDb().blackListDao().clear();
                    return UpdateTableResult.OK;
                case WhiteList:
                    Db.getDb().whiteListDao().clear();
                    return UpdateTableResult.OK;
                case InfoMessage:
                    Db.getDb().infoMessageDao().clear();
                    return UpdateTableResult.OK;
                case ItemInfoMessage:
                    Db.getDb().itemInfoMessageDao().clear();
                    return UpdateTableResult.OK;
            }

            // Reached only for an enum constant that has no case in the switch.
            return UpdateTableResult.FAIL_NO_TABLE;
        } catch (Exception ex) {
            ex.printStackTrace();
            return UpdateTableResult.FAIL_UNEXPECTED_EXCEPTION;
        }
    }

    @Override
    public UpdateTableResult updateTable(final String tableName, final JSONArray jArr) {

        // Names must match exactly, case included; an unknown name returns FAIL_NO_TABLE without
        // reading jArr. A null name throws NullPointerException from the string switch.
        switch (tableName) {
            case "BlackList":
                return parseJsonAndUpdateTable(jArr, BlackList.class);
            case "WhiteList":
                return parseJsonAndUpdateTable(jArr, WhiteList.class);
            case "InfoMessage":
                return parseJsonAndUpdateTable(jArr, InfoMessage.class);
            case "ItemInfoMessage":
                return parseJsonAndUpdateTable(jArr, ItemInfoMessage.class);
        }
        return UpdateTableResult.FAIL_NO_TABLE;
    }


    @Override
    protected <T> UpdateTableResult deleteRecords(final ArrayList<T> records) {
        try {
            // The base class never passes an empty list, so get(0) is present. The first element's
            // class picks the DAO; a class outside the four leaves the database unchanged and
            // returns OK.
            Class<?> cls = records.get(0).getClass();
            if (cls.equals(InfoMessage.class)) {
                Db.getDb().infoMessageDao().delete(records.toArray(new InfoMessage[records.size()]));
            } else if (cls.equals(ItemInfoMessage.class)) {
                Db.getDb().itemInfoMessageDao().delete(records.toArray(new ItemInfoMessage[records.size()]));
            } else if (cls.equals(BlackList.class)) {
                Db.getDb().blackListDao().delete(records.toArray(new BlackList[records.size()]));
            } else if (cls.equals(WhiteList.class)) {
                Db.getDb().whiteListDao().delete(records.toArray(new WhiteList[records.size()]));
            }
        } catch (Exception ex) {
            return UpdateTableResult.FAIL_UNEXPECTED_EXCEPTION;
        }

        return UpdateTableResult.OK;
    }

    @Override
    protected <T> UpdateTableResult addOrUpdateRecords(final ArrayList<T> records) {
        try {
            Class<?> cls = records.get(0).getClass();
            if (cls.equals(InfoMessage.class)) {
                Db.getDb().infoMessageDao().insert(records.toArray(new InfoMessage[records.size()]));
            } else if (cls.equals(ItemInfoMessage.class)) {
                Db.getDb().itemInfoMessageDao().insert(records.toArray(new ItemInfoMessage[records.size()]));
            } else if (cls.equals(BlackList.class)) {
                Db.getDb().blackListDao().insert(records.toArray(new BlackList[records.size()]));
            } else if (cls.equals(WhiteList.class)) {
                Db.getDb().whiteListDao().insert(records.toArray(new WhiteList[records.size()]));
            }
        } catch (Exception ex) {
            return UpdateTableResult.FAIL_UNEXPECTED_EXCEPTION;
        }

        return UpdateTableResult.OK;
    }
}
