/*
 * Imports JSON rows into two message tables. loadTable maps a table name to its entity class and
 * hands the rows to the inherited importRecords. deleteRecords and addOrUpdateRecords use the
 * class of the first record to choose a DAO from the shared Db instance, then pass the whole list
 * to it as one typed array.
 */
package com.belvinia.ecroandroid.Data.db.Json;

import com.belvinia.ecroandroid.Data.MiniPosDB.Db;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.InfoMessage;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.ItemInfoMessage;

import java.util.ArrayList;

import org.json.JSONArray;

public class InfoMessageJsonTable extends JsonTableBase {

    @Override
    public WriteResult loadTable(String tableName, JSONArray dataJson) {
        Class<?> classType;

        // Names must match exactly, case included; any other name, such as "infomessage", returns
        // FAIL_NO_TABLE without reading dataJson.
        switch (tableName)
        {
            case "InfoMessage":
                classType = InfoMessage.class;
                break;
            case "ItemInfoMessage":
                classType = ItemInfoMessage.class;
                break;
            default:
                return WriteResult.FAIL_NO_TABLE;
        }
        return importRecords(dataJson, classType);
    }

    @Override
    protected <T> WriteResult deleteRecords(ArrayList<T> records) {
        try {
            // Only the first element's class picks the DAO, so the list must hold one class only.
            // On an empty list, get(0) throws, and the catch returns FAIL_UNEXPECTED_EXCEPTION.
            Class<?> classType = records.get(0).getClass();
            if(classType.equals(InfoMessage.class)) {
                // A presized typed array is needed because plain toArray() would give Object[],
                // which the DAO call cannot take.
                Db.getInstance().getInfoMessageDao().delete(records.toArray(new InfoMessage[records.size()]));
            }
            else if(classType.equals(ItemInfoMessage.class)) {
                Db.getInstance().getItemInfoMessageDao().delete(records.toArray(new ItemInfoMessage[records.size()]));
            }
        } catch (Exception ex) {
            return WriteResult.FAIL_UNEXPECTED_EXCEPTION;
        }
        return WriteResult.OK;
    }

    @Override
    public boolean isKnownTable(String tableName) {
        // This asks the database's table checker, not the switch in loadTable, so a name can pass
        // here and still get FAIL_NO_TABLE there.
        return Db.getInstance().getTableChecker().tableExists(tableName);
    }

    @Override
    protected <T> WriteResult addOrUpdateRecords(ArrayList<T> records) {
        try {
            // Dispatch works as in deleteRecords, and an empty list fails the same way.
            Class<?> classType = records.get(0).getClass();
            if(classType.equals(InfoMessage.class)) {
                Db.getInstance().getInfoMessageDao().insertOrUpdate(records.toArray(new InfoMessage[records.size()]));
            }
            else if(classType.equals(ItemInfoMessage.class)) {
                Db.getInstance().getItemInfoMessageDao().insertOrUpdate(records.toArray(new ItemInfoMessage[records.size()]));
            }
        } catch (Exception ex) {
            return WriteResult.FAIL_UNEXPECTED_EXCEPTION;
        }
        return WriteResult.OK;
    }
}
