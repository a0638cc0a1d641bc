/*
 * Supplies Room with everything it needs to open Db at schema version 4: the SQL that creates the
 * four tables and drops them again, a column-by-column check of the live schema, and the list of
 * tables to watch for changes. createOpenHelper() hands a RoomOpenHelper delegate to the SQLite
 * open helper, so table creation runs on a new file, the migrations registered in Db run on an
 * older one, and onValidateSchema compares the result with the expected columns before the
 * database is used. createInvalidationTracker() names the same four tables so observers hear of
 * writes. Each DAO accessor builds its implementation once and shares it among all callers of this
 * instance.
 */
package com.belvinia.ecroandroid.Data.MiniPosDB;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.BlackListDao;
import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.BlackListDao_Impl;
import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.InfoMessageDao;
import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.InfoMessageDao_Impl;
import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.ItemInfoMessageDao;
import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.ItemInfoMessageDao_Impl;
import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.RawDao;
import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.RawDao_Impl;
import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.WhiteListDao;
import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.WhiteListDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Db_Impl extends Db {
  // volatile so the unlocked first read in the accessor sees a fully built DAO published under the
  // lock; the other DAO fields follow the same rule.
  private volatile InfoMessageDao _infoMessageDao;

  private volatile ItemInfoMessageDao _itemInfoMessageDao;

  private volatile BlackListDao _blackListDao;

  private volatile WhiteListDao _whiteListDao;

  private volatile RawDao _rawDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 4 here must equal the @Database version in Db; the two strings after the delegate
    // are the identity hashes RoomOpenHelper checks against the value stored in room_master_table
    // when opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs for a new file and again after dropAllTables on destructive fallback; column types
        // and NOT NULL flags must match onValidateSchema exactly or the open is refused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InfoMessage` (`id` INTEGER NOT NULL, `message` TEXT, `enabled` INTEGER NOT NULL, `locationX` INTEGER NOT NULL, `locationY` INTEGER NOT NULL, `foreColor` TEXT NOT NULL, `backColor` TEXT NOT NULL, `fontSize` INTEGER NOT NULL, `requireKeyPress` INTEGER NOT NULL, `beep` INTEGER NOT NULL, `flashingIntervalMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ItemInfoMessage` (`itemId` INTEGER NOT NULL, `itemType` TEXT NOT NULL, `infoMessageId` INTEGER NOT NULL, PRIMARY KEY(`itemId`, `itemType`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BlackList` (`itemId` TEXT NOT NULL, `itemType` TEXT NOT NULL, `message` TEXT, PRIMARY KEY(`itemId`, `itemType`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WhiteList` (`itemId` TEXT NOT NULL, `itemType` TEXT NOT NULL, `message` TEXT, `timestamp` TEXT DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`itemId`, `itemType`))");
        // Stores the identity hash so later opens can confirm the schema matches without a full
        // table comparison.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b352eadd193a2c1577900f35e7072e4d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes only the four entity tables; room_master_table stays and createAllTables
        // rewrites its row afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `InfoMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `ItemInfoMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `BlackList`");
        _db.execSQL("DROP TABLE IF EXISTS `WhiteList`");
        // mCallbacks stays null when no callback was added to the builder, hence the check before
        // each loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is initialised and callbacks run, so both see a
        // usable database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Sync triggers are dropped before migrations change any tables, so that those changes do
        // not fire them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing extra is done here; Room still validates the schema after migrating and refuses to
      // open on a mismatch.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected TableInfo for each table and compares it with TableInfo.read on the
        // live file; the first mismatch is returned with its Expected/Found text, and the open
        // fails with that message.
        final HashMap<String, TableInfo.Column> _columnsInfoMessage = new HashMap<String, TableInfo.Column>(12);
        // The fourth argument is the primary-key position: 1 marks id as the key, 0 marks a column
        // outside the key.
        _columnsInfoMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoMessage.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoMessage.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoMessage.put("locationX", new TableInfo.Column("locationX", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoMessage.put("locationY", new TableInfo.Column("locationY", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoMessage.put("foreColor", new TableInfo.Column("foreColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoMessage.put("backColor", new TableInfo.Column("backColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoMessage.put("fontSize", new TableInfo.Column("fontSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoMessage.put("requireKeyPress", new TableInfo.Column("requireKeyPress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoMessage.put("beep", new TableInfo.Column("beep", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoMessage.put("flashingIntervalMs", new TableInfo.Column("flashingIntervalMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInfoMessage.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInfoMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInfoMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInfoMessage = new TableInfo("InfoMessage", _columnsInfoMessage, _foreignKeysInfoMessage, _indicesInfoMessage);
        final TableInfo _existingInfoMessage = TableInfo.read(_db, "InfoMessage");
        if (!_infoInfoMessage.equals(_existingInfoMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "InfoMessage(com.belvinia.ecroandroid.Data.MiniPosDB.Tables.InfoMessage).\n"
                  + " Expected:\n" + _infoInfoMessage + "\n"
                  + " Found:\n" + _existingInfoMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsItemInfoMessage = new HashMap<String, TableInfo.Column>(3);
        // Positions 1 and 2 require the key order itemId then itemType, matching PRIMARY
        // KEY(itemId, itemType); a table created with the order swapped would fail the comparison.
        _columnsItemInfoMessage.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemInfoMessage.put("itemType", new TableInfo.Column("itemType", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemInfoMessage.put("infoMessageId", new TableInfo.Column("infoMessageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemInfoMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItemInfoMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItemInfoMessage = new TableInfo("ItemInfoMessage", _columnsItemInfoMessage, _foreignKeysItemInfoMessage, _indicesItemInfoMessage);
        final TableInfo _existingItemInfoMessage = TableInfo.read(_db, "ItemInfoMessage");
        if (!_infoItemInfoMessage.equals(_existingItemInfoMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "ItemInfoMessage(com.belvinia.ecroandroid.Data.MiniPosDB.Tables.ItemInfoMessage).\n"
                  + " Expected:\n" + _infoItemInfoMessage + "\n"
                  + " Found:\n" + _existingItemInfoMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsBlackList = new HashMap<String, TableInfo.Column>(3);
        // BlackList keys itemId as TEXT, unlike ItemInfoMessage's INTEGER itemId, so the
        // migrations in Db must create it as TEXT as well.
        _columnsBlackList.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackList.put("itemType", new TableInfo.Column("itemType", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackList.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlackList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlackList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlackList = new TableInfo("BlackList", _columnsBlackList, _foreignKeysBlackList, _indicesBlackList);
        final TableInfo _existingBlackList = TableInfo.read(_db, "BlackList");
        if (!_infoBlackList.equals(_existingBlackList)) {
          return new RoomOpenHelper.ValidationResult(false, "BlackList(com.belvinia.ecroandroid.Data.MiniPosDB.Tables.BlackList).\n"
                  + " Expected:\n" + _infoBlackList + "\n"
                  + " Found:\n" + _existingBlackList);
        }
        final HashMap<String, TableInfo.Column> _columnsWhiteList = new HashMap<String, TableInfo.Column>(4);
        _columnsWhiteList.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWhiteList.put("itemType", new TableInfo.Column("itemType", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWhiteList.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The live column must carry the CURRENT_TIMESTAMP default; a WhiteList in its version-3
        // shape fails here unless MIGRATION_3_4 has rebuilt it.
        _columnsWhiteList.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWhiteList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWhiteList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWhiteList = new TableInfo("WhiteList", _columnsWhiteList, _foreignKeysWhiteList, _indicesWhiteList);
        final TableInfo _existingWhiteList = TableInfo.read(_db, "WhiteList");
        if (!_infoWhiteList.equals(_existingWhiteList)) {
          return new RoomOpenHelper.ValidationResult(false, "WhiteList(com.belvinia.ecroandroid.Data.MiniPosDB.Tables.WhiteList).\n"
                  + " Expected:\n" + _infoWhiteList + "\n"
                  + " Found:\n" + _existingWhiteList);
        }
        // All four tables matched, so the open proceeds.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b352eadd193a2c1577900f35e7072e4d", "4c661393d0423e45a7ceff46edab1056");
    // Keeps the builder's context and name, so the helper opens the DB_NAME file chosen in
    // Db.getDb().
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and only the four named tables are
    // watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "InfoMessage","ItemInfoMessage","BlackList","WhiteList");
  }

  @Override
  public void clearAllTables() {
    // Room skips this check when main-thread queries are allowed, which Db.getDb() turns on for
    // both branches.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so a failure partway through leaves every table as
      // it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `InfoMessage`");
      _db.execSQL("DELETE FROM `ItemInfoMessage`");
      _db.execSQL("DELETE FROM `BlackList`");
      _db.execSQL("DELETE FROM `WhiteList`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletions into the main file
      // before VACUUM rebuilds it smaller.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // that every required converter was given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InfoMessageDao.class, InfoMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ItemInfoMessageDao.class, ItemInfoMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BlackListDao.class, BlackListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WhiteListDao.class, WhiteListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RawDao.class, RawDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this set and the list below are empty and only the
    // migrations added in Db apply.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public InfoMessageDao infoMessageDao() {
    // Double-checked creation: once the DAO exists the lock is skipped, and the re-check under the
    // lock stops two threads from each building one.
    if (_infoMessageDao != null) {
      return _infoMessageDao;
    } else {
      synchronized(this) {
        if(_infoMessageDao == null) {
          // The DAO is given this database, so its queries use the same open helper and
          // transaction state.
          _infoMessageDao = new InfoMessageDao_Impl(this);
        }
        return _infoMessageDao;
      }
    }
  }

  @Override
  public ItemInfoMessageDao itemInfoMessageDao() {
    if (_itemInfoMessageDao != null) {
      return _itemInfoMessageDao;
    } else {
      synchronized(this) {
        if(_itemInfoMessageDao == null) {
          _itemInfoMessageDao = new ItemInfoMessageDao_Impl(this);
        }
        return _itemInfoMessageDao;
      }
    }
  }

  @Override
  public BlackListDao blackListDao() {
    // Same once-only creation under the instance lock as infoMessageDao().
    if (_blackListDao != null) {
      return _blackListDao;
    } else {
      synchronized(this) {
        if(_blackListDao == null) {
          _blackListDao = new BlackListDao_Impl(this);
        }
        return _blackListDao;
      }
    }
  }

  @Override
  public WhiteListDao whiteListDao() {
    if (_whiteListDao != null) {
      return _whiteListDao;
    } else {
      synchronized(this) {
        if(_whiteListDao == null) {
          _whiteListDao = new WhiteListDao_Impl(this);
        }
        return _whiteListDao;
      }
    }
  }

  @Override
  public RawDao rawDao() {
    // rawDao() follows the same pattern; concurrent first calls on any accessor queue on the
    // single lock of this instance.
    if (_rawDao != null) {
      return _rawDao;
    } else {
      synchronized(this) {
        if(_rawDao == null) {
          _rawDao = new RawDao_Impl(this);
        }
        return _rawDao;
      }
    }
  }
}
