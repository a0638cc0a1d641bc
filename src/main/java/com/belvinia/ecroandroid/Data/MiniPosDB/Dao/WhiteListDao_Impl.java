package com.belvinia.ecroandroid.Data.MiniPosDB.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belvinia.ecroandroid.BizLogic.Features.WhiteList.ItemType;
import com.belvinia.ecroandroid.BizLogic.Features.WhiteList.ItemTypeConverter;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.WhiteList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings( { "unchecked", "deprecation" } )
public final class WhiteListDao_Impl implements WhiteListDao
{
  private final RoomDatabase db;

  private final EntityInsertionAdapter<WhiteList> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<WhiteList> deletionAdapter;

  private final SharedSQLiteStatement clearStatement;

  private final SharedSQLiteStatement deleteByIdAndTypeStatement;

  private final SharedSQLiteStatement insertOrReplaceByIdAndTypeStatement;

  private final ItemTypeConverter itemTypeConverter = new ItemTypeConverter();

  public WhiteListDao_Impl( RoomDatabase db )
  {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<WhiteList>( db )
    {
      @Override
      public String createQuery()
      {
        return "INSERT OR REPLACE INTO `WhiteList` (`itemId`,`itemType`,`message`,`timestamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind( SupportSQLiteStatement stmt, WhiteList value )
      {
        bindString( stmt, 1, value.getItemId() );
        bindString( stmt, 2, itemTypeConverter.toInt( value.getItemType() ) );
        bindString( stmt, 3, value.getMessage() );
        bindString( stmt, 4, value.getTimestamp() );
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<WhiteList>( db )
    {
      @Override
      public String createQuery()
      {
        return "DELETE FROM `WhiteList` WHERE `itemId` = ? AND `itemType` = ?";
      }

      @Override
      public void bind( SupportSQLiteStatement stmt, WhiteList value )
      {
        bindString( stmt, 1, value.getItemId() );
        bindString( stmt, 2, itemTypeConverter.toInt( value.getItemType() ) );
      }
    };
    this.clearStatement = new SharedSQLiteStatement( db )
    {
      @Override
      public String createQuery()
      {
        return "DELETE FROM WhiteList";
      }
    };
    this.deleteByIdAndTypeStatement = new SharedSQLiteStatement( db )
    {
      @Override
      public String createQuery()
      {
        return "DELETE FROM WhiteList WHERE itemId = ? AND itemType = ?";
      }
    };
    this.insertOrReplaceByIdAndTypeStatement = new SharedSQLiteStatement( db )
    {
      @Override
      public String createQuery()
      {
        return "REPLACE INTO Whitelist (itemId, itemType) VALUES (?, ?)";
      }
    };
  }

  private static void bindString( SupportSQLiteProgram stmt, int index, String value )
  {
    if ( value == null )
    {
      stmt.bindNull( index );
    }
    else
    {
      stmt.bindString( index, value );
    }
  }

  @Override
  public void clear()
  {
    db.assertNotSuspendingTransaction();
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
  public void insert( final WhiteList whiteListItem )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      insertionAdapter.insert( whiteListItem );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public void insert( final WhiteList... whiteListItems )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      insertionAdapter.insert( whiteListItems );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public void delete( final WhiteList whiteListItem )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      deletionAdapter.handle( whiteListItem );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public void delete( final WhiteList... whiteListItems )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      deletionAdapter.handleMultiple( whiteListItems );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public void deleteByIdAndType( final String itemId, final ItemType itemType )
  {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByIdAndTypeStatement.acquire();
    bindString( _stmt, 1, itemId );
    bindString( _stmt, 2, itemTypeConverter.toInt( itemType ) );
    db.beginTransaction();
    try
    {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
      deleteByIdAndTypeStatement.release( _stmt );
    }
  }

  @Override
  public void insertOrReplaceByIdAndType( final String itemId, final ItemType itemType )
  {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = insertOrReplaceByIdAndTypeStatement.acquire();
    bindString( _stmt, 1, itemId );
    bindString( _stmt, 2, itemTypeConverter.toInt( itemType ) );
    db.beginTransaction();
    try
    {
      _stmt.executeInsert();
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
      insertOrReplaceByIdAndTypeStatement.release( _stmt );
    }
  }

  @Override
  public int getCount()
  {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( "SELECT COUNT(*) from WhiteList", 0 );
    return queryCount( _statement );
  }

  @Override
  public int getCountByItemType( final ItemType itemType )
  {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( "SELECT COUNT(*) FROM WhiteList WHERE itemType = ?", 1 );
    bindString( _statement, 1, itemTypeConverter.toInt( itemType ) );
    return queryCount( _statement );
  }

  @Override
  public WhiteList getByItemIdAndItemType( final String itemId, final ItemType itemType )
  {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( "SELECT * FROM WhiteList WHERE itemId = ? AND itemType = ? LIMIT 1", 2 );
    bindString( _statement, 1, itemId );
    bindString( _statement, 2, itemTypeConverter.toInt( itemType ) );
    final List<WhiteList> _result = queryList( _statement );
    return _result.isEmpty() ? null : _result.get( 0 );
  }

  @Override
  public WhiteList getLastAddedItemByItemType( final ItemType itemType )
  {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( "SELECT * FROM WhiteList WHERE itemType = ? ORDER BY timestamp DESC LIMIT 1", 1 );
    bindString( _statement, 1, itemTypeConverter.toInt( itemType ) );
    final List<WhiteList> _result = queryList( _statement );
    return _result.isEmpty() ? null : _result.get( 0 );
  }

  @Override
  public List<WhiteList> getAllByItemIdAndItemType( final String itemId, final ItemType itemType )
  {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( "SELECT * FROM WhiteList WHERE itemId = ? AND itemType = ?", 2 );
    bindString( _statement, 1, itemId );
    bindString( _statement, 2, itemTypeConverter.toInt( itemType ) );
    return queryList( _statement );
  }

  @Override
  public List<WhiteList> getAll()
  {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( "SELECT * FROM WhiteList ORDER BY itemId, itemType", 0 );
    return queryList( _statement );
  }

  private int queryCount( final RoomSQLiteQuery _statement )
  {
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query( db, _statement, false, null );
    try
    {
      return _cursor.moveToFirst() ? _cursor.getInt( 0 ) : 0;
    }
    finally
    {
      _cursor.close();
      _statement.release();
    }
  }

  private List<WhiteList> queryList( final RoomSQLiteQuery _statement )
  {
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query( db, _statement, false, null );
    try
    {
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow( _cursor, "itemId" );
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow( _cursor, "itemType" );
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow( _cursor, "message" );
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow( _cursor, "timestamp" );
      final List<WhiteList> _result = new ArrayList<WhiteList>( _cursor.getCount() );
      while ( _cursor.moveToNext() )
      {
        final String _tmpItemId = _cursor.isNull( _cursorIndexOfItemId ) ? null : _cursor.getString( _cursorIndexOfItemId );
        final String _tmp = _cursor.isNull( _cursorIndexOfItemType ) ? null : _cursor.getString( _cursorIndexOfItemType );
        final ItemType _tmpItemType = itemTypeConverter.fromInt( _tmp );
        final String _tmpMessage = _cursor.isNull( _cursorIndexOfMessage ) ? null : _cursor.getString( _cursorIndexOfMessage );
        final String _tmpTimestamp = _cursor.isNull( _cursorIndexOfTimestamp ) ? null : _cursor.getString( _cursorIndexOfTimestamp );
        _result.add( new WhiteList( _tmpItemId, _tmpItemType, _tmpMessage, _tmpTimestamp ) );
      }
      return _result;
    }
    finally
    {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters()
  {
    return Collections.emptyList();
  }
}
