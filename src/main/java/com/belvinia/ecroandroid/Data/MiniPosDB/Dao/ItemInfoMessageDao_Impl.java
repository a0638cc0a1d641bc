/*
 * Stores and loads ItemInfoMessage rows, each made of an itemId, an itemType and an infoMessageId,
 * in the ItemInfoMessage table through Room. The itemType passes through one ItemTypeConverter in
 * both directions: the String from toInt is what gets bound, and fromInt rebuilds an ItemType from
 * the stored String. Inserts and deletes run inside a transaction that commits only after
 * setTransactionSuccessful. Lookups select on the itemId and itemType pair and build each object
 * through its three-argument constructor.
 */
package com.belvinia.ecroandroid.Data.MiniPosDB.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.ItemType;
import com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.ItemTypeConverter;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.ItemInfoMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings( { "unchecked", "deprecation" } )
public final class ItemInfoMessageDao_Impl implements ItemInfoMessageDao
{
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ItemInfoMessage> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<ItemInfoMessage> deletionAdapter;

  private final SharedSQLiteStatement clearStatement;

  // One converter instance is shared by both binders and all three readers, so whatever String
  // toInt produces must come back as the same ItemType through fromInt for rows to round-trip.
  private final ItemTypeConverter itemTypeConverter = new ItemTypeConverter();

  public ItemInfoMessageDao_Impl( RoomDatabase db )
  {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<ItemInfoMessage>( db )
    {
      @Override
      public String createQuery()
      {
        // OR REPLACE means a new row that conflicts with a unique or primary-key constraint
        // replaces the existing one instead of making the insert throw.
        return "INSERT OR REPLACE INTO `ItemInfoMessage` (`itemId`,`itemType`,`infoMessageId`) VALUES (?,?,?)";
      }

      @Override
      public void bind( SupportSQLiteStatement stmt, ItemInfoMessage value )
      {
        stmt.bindLong( 1, value.getItemId() );
        final String _tmp;
        // toInt returns a String here, and that String is the value written to the itemType
        // column.
        _tmp = itemTypeConverter.toInt( value.getItemType() );
        // A null converted value is written as SQL NULL.
        if ( _tmp == null )
        {
          stmt.bindNull( 2 );
        }
        else
        {
          stmt.bindString( 2, _tmp );
        }
        stmt.bindLong( 3, value.getInfoMessageId() );
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ItemInfoMessage>( db )
    {
      @Override
      public String createQuery()
      {
        // Rows are matched on the itemId and itemType pair; infoMessageId plays no part, so every
        // row with that pair is removed.
        return "DELETE FROM `ItemInfoMessage` WHERE `itemId` = ? AND `itemType` = ?";
      }

      @Override
      public void bind( SupportSQLiteStatement stmt, ItemInfoMessage value )
      {
        stmt.bindLong( 1, value.getItemId() );
        final String _tmp;
        _tmp = itemTypeConverter.toInt( value.getItemType() );
        // When the converted type is null, the condition itemType = NULL is never true in SQL, so
        // no row is deleted.
        if ( _tmp == null )
        {
          stmt.bindNull( 2 );
        }
        else
        {
          stmt.bindString( 2, _tmp );
        }
      }
    };
    this.clearStatement = new SharedSQLiteStatement( db )
    {
      @Override
      public String createQuery()
      {
        return "DELETE FROM ItemInfoMessage";
      }
    };
  }

  @Override
  public void insert( final ItemInfoMessage itemInfoMessage )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      insertionAdapter.insert( itemInfoMessage );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public void insert( final ItemInfoMessage... itemInfoMessages )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      // All elements are inserted in this one transaction, so a failure on any of them discards
      // the whole batch.
      insertionAdapter.insert( itemInfoMessages );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public void delete( final ItemInfoMessage itemInfoMessage )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      deletionAdapter.handle( itemInfoMessage );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public void delete( final ItemInfoMessage... itemInfoMessages )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      // Runs the pair-keyed delete once per element inside the single transaction.
      deletionAdapter.handleMultiple( itemInfoMessages );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public void clear()
  {
    db.assertNotSuspendingTransaction();
    // Taken before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = clearStatement.acquire();
    db.beginTransaction();
    try
    {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
      clearStatement.release( _stmt );
    }
  }

  @Override
  public List<ItemInfoMessage> getAll()
  {
    // Sorted by itemId, then by itemType as stored; an empty table gives an empty list.
    final String _sql = "SELECT * FROM ItemInfoMessage ORDER BY itemId, itemType";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( _sql, 0 );
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query( db, _statement, false, null );
    try
    {
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow( _cursor, "itemId" );
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow( _cursor, "itemType" );
      final int _cursorIndexOfInfoMessageId = CursorUtil.getColumnIndexOrThrow( _cursor, "infoMessageId" );
      final List<ItemInfoMessage> _result = new ArrayList<ItemInfoMessage>( _cursor.getCount() );
      while ( _cursor.moveToNext() )
      {
        final ItemInfoMessage _item;
        final long _tmpItemId;
        // itemId is read as a long, matching the long parameter of the lookups, while
        // infoMessageId is read as an int.
        _tmpItemId = _cursor.getLong( _cursorIndexOfItemId );
        final ItemType _tmpItemType;
        final String _tmp;
        if ( _cursor.isNull( _cursorIndexOfItemType ) )
        {
          _tmp = null;
        }
        else
        {
          _tmp = _cursor.getString( _cursorIndexOfItemType );
        }
        // fromInt receives null when the column is NULL; what it returns then is decided by
        // ItemTypeConverter.
        _tmpItemType = itemTypeConverter.fromInt( _tmp );
        final int _tmpInfoMessageId;
        _tmpInfoMessageId = _cursor.getInt( _cursorIndexOfInfoMessageId );
        // The object is built through its constructor rather than setters, so all three values
        // must be read before it is created.
        _item = new ItemInfoMessage( _tmpItemId, _tmpItemType, _tmpInfoMessageId );
        _result.add( _item );
      }
      return _result;
    }
    finally
    {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ItemInfoMessage> getAllByItemIdAndItemType( final long itemId, final ItemType itemType )
  {
    // Equality on both columns with no LIMIT, so every matching row is returned; a null converted
    // itemType binds NULL, which equals nothing and gives an empty list.
    final String _sql = "SELECT * FROM ItemInfoMessage WHERE itemId = ? AND itemType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( _sql, 2 );
    int _argIndex = 1;
    _statement.bindLong( _argIndex, itemId );
    _argIndex = 2;
    final String _tmp;
    // The parameter goes through the same toInt conversion as the insert binder, so the comparison
    // is made against the form that was stored.
    _tmp = itemTypeConverter.toInt( itemType );
    if ( _tmp == null )
    {
      _statement.bindNull( _argIndex );
    }
    else
    {
      _statement.bindString( _argIndex, _tmp );
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query( db, _statement, false, null );
    try
    {
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow( _cursor, "itemId" );
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow( _cursor, "itemType" );
      final int _cursorIndexOfInfoMessageId = CursorUtil.getColumnIndexOrThrow( _cursor, "infoMessageId" );
      final List<ItemInfoMessage> _result = new ArrayList<ItemInfoMessage>( _cursor.getCount() );
      while ( _cursor.moveToNext() )
      {
        final ItemInfoMessage _item;
        final long _tmpItemId;
        _tmpItemId = _cursor.getLong( _cursorIndexOfItemId );
        final ItemType _tmpItemType;
        final String _tmp_1;
        if ( _cursor.isNull( _cursorIndexOfItemType ) )
        {
          _tmp_1 = null;
        }
        else
        {
          _tmp_1 = _cursor.getString( _cursorIndexOfItemType );
        }
        _tmpItemType = itemTypeConverter.fromInt( _tmp_1 );
        final int _tmpInfoMessageId;
        _tmpInfoMessageId = _cursor.getInt( _cursorIndexOfInfoMessageId );
        _item = new ItemInfoMessage( _tmpItemId, _tmpItemType, _tmpInfoMessageId );
        _result.add( _item );
      }
      return _result;
    }
    finally
    {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ItemInfoMessage getByItemIdAndItemType( final long itemId, final ItemType itemType )
  {
    // LIMIT 1 without ORDER BY returns the first matching row the query yields.
    final String _sql = "SELECT * FROM ItemInfoMessage WHERE itemId = ? AND itemType = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( _sql, 2 );
    int _argIndex = 1;
    _statement.bindLong( _argIndex, itemId );
    _argIndex = 2;
    final String _tmp;
    _tmp = itemTypeConverter.toInt( itemType );
    if ( _tmp == null )
    {
      _statement.bindNull( _argIndex );
    }
    else
    {
      _statement.bindString( _argIndex, _tmp );
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query( db, _statement, false, null );
    try
    {
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow( _cursor, "itemId" );
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow( _cursor, "itemType" );
      final int _cursorIndexOfInfoMessageId = CursorUtil.getColumnIndexOrThrow( _cursor, "infoMessageId" );
      final ItemInfoMessage _result;
      // Returns null when no row has this itemId and itemType.
      if ( _cursor.moveToFirst() )
      {
        final long _tmpItemId;
        _tmpItemId = _cursor.getLong( _cursorIndexOfItemId );
        final ItemType _tmpItemType;
        final String _tmp_1;
        if ( _cursor.isNull( _cursorIndexOfItemType ) )
        {
          _tmp_1 = null;
        }
        else
        {
          _tmp_1 = _cursor.getString( _cursorIndexOfItemType );
        }
        _tmpItemType = itemTypeConverter.fromInt( _tmp_1 );
        final int _tmpInfoMessageId;
        _tmpInfoMessageId = _cursor.getInt( _cursorIndexOfInfoMessageId );
        _result = new ItemInfoMessage( _tmpItemId, _tmpItemType, _tmpInfoMessageId );
      }
      else
      {
        _result = null;
      }
      return _result;
    }
    finally
    {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount()
  {
    // COUNT(*) returns one row, so the 0 fallback below only covers a cursor with no rows.
    final String _sql = "SELECT COUNT(*) from ItemInfoMessage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( _sql, 0 );
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query( db, _statement, false, null );
    try
    {
      final int _result;
      if ( _cursor.moveToFirst() )
      {
        _result = _cursor.getInt( 0 );
      }
      else
      {
        _result = 0;
      }
      return _result;
    }
    finally
    {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports an empty, immutable list of required converters.
  public static List<Class<?>> getRequiredConverters()
  {
    return Collections.emptyList();
  }
}
