/*
 * Maps rows of the ItemInfoMessage table to and from ItemInfoMessage objects; queries find rows by
 * itemId and itemType, and each row also carries an infoMessageId. The constructor builds two
 * statement objects, one holding an INSERT OR REPLACE and one a DELETE, and each has a callback
 * that fills the placeholders from an entity. The insert and delete methods pass entities to these
 * objects between calls on the database field. The read methods build a query, bind its arguments,
 * walk the cursor and rebuild each entity column by column. Every itemType that is bound or read
 * goes through the one ItemTypeConverter, which turns an ItemType into a string and back.
 */
package com.belvinia.ecroandroid.Data.MiniPosDB.dao;

import android.arch.b.a.h;
import android.arch.b.b.i;
import android.arch.b.b.j;
import android.arch.b.b.w;
import android.arch.b.b.z;
import android.database.Cursor;

import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.ItemInfoMessage;
import com.belvinia.ecroandroid.miniPos.items.types.ItemType;
import com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.ItemTypeConverter;

import java.util.ArrayList;
import java.util.List;

public class ItemInfoMessageDao2 implements ItemInfoMessageDao {
    private final w database;
    private final j insertAdapter;
    private final i deleteAdapter;
    /**
     * This one converter instance handles itemType in both directions for all statements in the
     * class.
     */
    private final ItemTypeConverter converter = new ItemTypeConverter();

    public ItemInfoMessageDao2(w database) {
        this.database = database;
        this.insertAdapter = new j<ItemInfoMessage>(database) {
            public String a() {
                return "INSERT OR REPLACE INTO `ItemInfoMessage`(`itemId`,`itemType`,`infoMessageId`) VALUES (?,?,?)";
            }

            // Placeholder numbers follow the column order of the INSERT above: 1 is itemId, 2 is
            // the converted itemType and 3 is infoMessageId.
            public void a(h stmt, ItemInfoMessage value) {
                stmt.a(1, value.getItemId());
                String _tmp = converter.toValue(value.getItemType());
                // When the converter returns null for the type, the one-argument form is called
                // for index 2 instead of passing a null string.
                if (_tmp == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, _tmp);
                }

                stmt.a(3, value.getInfoMessageId());
            }
        };
        this.deleteAdapter = new i<ItemInfoMessage>(database) {
            public String a() {
                // Only itemId and itemType are matched, so every row with that pair is removed,
                // whatever its infoMessageId.
                return "DELETE FROM `ItemInfoMessage` WHERE `itemId` = ? AND `itemType` = ?";
            }

            public void a(h stmt, ItemInfoMessage value) {
                stmt.a(1, value.getItemId());
                String _tmp = converter.toValue(value.getItemType());
                if (_tmp == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, _tmp);
                }

            }
        };
    }

    @Override
    public List<ItemInfoMessage> getAll() {
        // Rows come back sorted by itemId and then by itemType; an empty table gives an empty
        // list.
        final String _sql = "SELECT * FROM ItemInfoMessage ORDER BY itemId, itemType";
        final z _statement = z.a(_sql, 0);
        final Cursor _cursor = database.a(_statement);
        try {
            // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws
            // if a column is missing, and the finally block still closes the cursor in that case.
            final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
            final int _cursorIndexOfItemType = _cursor.getColumnIndexOrThrow("itemType");
            final int _cursorIndexOfInfoMessageId = _cursor.getColumnIndexOrThrow("infoMessageId");
            final List<ItemInfoMessage> _result = new ArrayList<ItemInfoMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ItemInfoMessage _item;
                final long _tmpItemId;
                _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
                final ItemType _tmpItemType;
                final String _tmp = _cursor.getString(_cursorIndexOfItemType);
                // The stored string is turned back into an ItemType here, so the result for a null
                // or unrecognised string depends on the converter.
                _tmpItemType = converter.fromString(_tmp);
                final int _tmpInfoMessageId;
                _tmpInfoMessageId = _cursor.getInt(_cursorIndexOfInfoMessageId);
                _item = new ItemInfoMessage(_tmpItemId, _tmpItemType, _tmpInfoMessageId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.d();
        }
    }

    @Override
    public List<ItemInfoMessage> getByIdAndType(long itemId, ItemType itemType) {
        // Unlike findByIdAndType, this returns every matching row, in no stated order, and it
        // returns an empty list rather than null when nothing matches.
        final String _sql = "SELECT * FROM ItemInfoMessage WHERE itemId = ? AND itemType = ?";
        final z _statement = z.a(_sql, 2);
        int _argIndex = 1;
        // Argument indices follow the placeholders: 1 is itemId and 2 is the converted itemType,
        // which falls back to the one-argument form when the converter returns null.
        _statement.a(_argIndex, itemId);
        _argIndex = 2;
        final String _tmp = converter.toValue(itemType);
        if (_tmp == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, _tmp);
        }
        final Cursor _cursor = database.a(_statement);
        try {
            final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
            final int _cursorIndexOfItemType = _cursor.getColumnIndexOrThrow("itemType");
            final int _cursorIndexOfInfoMessageId = _cursor.getColumnIndexOrThrow("infoMessageId");
            final List<ItemInfoMessage> _result = new ArrayList<ItemInfoMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ItemInfoMessage _item;
                final long _tmpItemId;
                _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
                final ItemType _tmpItemType;
                final String _tmp_1 = _cursor.getString(_cursorIndexOfItemType);
                _tmpItemType = converter.fromString(_tmp_1);
                final int _tmpInfoMessageId;
                _tmpInfoMessageId = _cursor.getInt(_cursorIndexOfInfoMessageId);
                _item = new ItemInfoMessage(_tmpItemId, _tmpItemType, _tmpInfoMessageId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.d();
        }
    }

    @Override
    public void insert(ItemInfoMessage itemInfoMessage) {
        // The adapter call sits between h() and j(), and i() is in the finally block. So j() is
        // reached only when the adapter call returns normally, while i() runs whether or not it
        // throws.
        database.h();
        try {
            // The statement is INSERT OR REPLACE, so a row that clashes with an existing unique or
            // primary key replaces that row instead of failing.
            insertAdapter.a(itemInfoMessage);
            database.j();
        } finally {
            database.i();
        }
    }

    @Override
    public void insert(ItemInfoMessage... itemInfoMessage) {
        database.h();
        try {
            // All the given entities go through one adapter call, inside the same h(), j() and i()
            // bracket as the single-entity insert.
            insertAdapter.a(itemInfoMessage);
            database.j();
        } finally {
            database.i();
        }
    }

    @Override
    public int count() {
        final String _sql = "SELECT COUNT(*) from ItemInfoMessage";
        final z _statement = z.a(_sql, 0);
        final Cursor _cursor = database.a(_statement);
        try {
            final int _result;
            // COUNT(*) yields one row; the 0 branch only covers a cursor that has no first row.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.d();
        }
    }

    @Override
    public ItemInfoMessage findByIdAndType(long itemId, ItemType itemType) {
        // LIMIT 1 keeps only the first matching row, and if nothing matches the method returns
        // null.
        final String _sql = "SELECT * FROM ItemInfoMessage WHERE itemId = ? AND itemType = ? LIMIT 1";
        final z _statement = z.a(_sql, 2);
        int _argIndex = 1;
        _statement.a(_argIndex, itemId);
        _argIndex = 2;
        final String _tmp = converter.toValue(itemType);
        if (_tmp == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, _tmp);
        }
        final Cursor _cursor = database.a(_statement);
        try {
            final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
            final int _cursorIndexOfItemType = _cursor.getColumnIndexOrThrow("itemType");
            final int _cursorIndexOfInfoMessageId = _cursor.getColumnIndexOrThrow("infoMessageId");
            final ItemInfoMessage _result;
            if (_cursor.moveToFirst()) {
                final long _tmpItemId;
                _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
                final ItemType _tmpItemType;
                final String _tmp_1 = _cursor.getString(_cursorIndexOfItemType);
                _tmpItemType = converter.fromString(_tmp_1);
                final int _tmpInfoMessageId;
                _tmpInfoMessageId = _cursor.getInt(_cursorIndexOfInfoMessageId);
                _result = new ItemInfoMessage(_tmpItemId, _tmpItemType, _tmpInfoMessageId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.d();
        }
    }

    @Override
    public void delete(ItemInfoMessage itemInfoMessage) {
        database.h();
        try {
            // The entity's infoMessageId is never bound, so rows are picked only by its itemId and
            // itemType.
            deleteAdapter.a(itemInfoMessage);
            database.j();
        } finally {
            database.i();
        }

    }

    @Override
    public void delete(ItemInfoMessage... itemInfoMessage) {
        database.h();
        try {
            // Every given entity is deleted through one adapter call, inside the same bracket of
            // h(), j() and i().
            deleteAdapter.a(itemInfoMessage);
            database.j();
        } finally {
            database.i();
        }

    }
}
