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

import com.belvinia.ecroandroid.BizLogic.Features.BlackList.ItemType;
import com.belvinia.ecroandroid.BizLogic.Features.BlackList.ItemTypeConverter;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.BlackList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings( { "unchecked", "deprecation" } )
public final class BlackListDao_Impl implements BlackListDao
{
  private final RoomDatabase db;

  private final EntityInsertionAdapter<BlackList> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<BlackList> deletionAdapter;

  private final SharedSQLiteStatement clearStatement;

  private final ItemTypeConverter itemTypeConverter = new ItemTypeConverter();

  public BlackListDao_Impl( RoomDatabase db )
  {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<BlackList>( db )
    {
      @Override
      public String createQuery()
      {
        return "INSERT OR REPLACE INTO `BlackList` (`itemId`,`itemType`,`message`) VALUES (?,?,?)";
      }

      @Override
      public void bind( SupportSQLiteStatement stmt, BlackList value )
      {
        bindString( stmt, 1, value.getItemId() );
        bindString( stmt, 2, itemTypeConverter.toInt( value.getItemType() ) );
        bindString( stmt, 3, value.getMessage() );
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BlackList>( db )
    {
      @Override
      public String createQuery()
      {
        return "DELETE FROM `BlackList` WHERE `itemId` = ? AND `itemType` = ?";
      }

      @Override
      public void bind( SupportSQLiteStatement stmt, BlackList value )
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
        return "DELETE FROM BlackList";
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
  public void insert( final BlackList blackListItem )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      insertionAdapter.insert( blackListItem );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public void insert( final BlackList... blackListItems )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      insertionAdapter.insert( blackListItems );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public void delete( final BlackList blackListItem )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      deletionAdapter.handle( blackListItem );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public void delete( final BlackList... blackListItems )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      deletionAdapter.handleMultiple( blackListItems );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public int getCount()
  {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( "SELECT COUNT(*) from BlackList", 0 );
    return queryCount( _statement );
  }

  @Override
  public BlackList getByItemIdAndItemType( final String itemId, final ItemType itemType )
  {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( "SELECT * FROM BlackList WHERE itemId = ? AND itemType = ? LIMIT 1", 2 );
    bindString( _statement, 1, itemId );
    bindString( _statement, 2, itemTypeConverter.toInt( itemType ) );
    final List<BlackList> _result = queryList( _statement );
    return _result.isEmpty() ? null : _result.get( 0 );
  }

  @Override
  public List<BlackList> getAllByItemIdAndItemType( final String itemId, final ItemType itemType )
  {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( "SELECT * FROM BlackList WHERE itemId = ? AND itemType = ?", 2 );
    bindString( _statement, 1, itemId );
    bindString( _statement, 2, itemTypeConverter.toInt( itemType ) );
    return queryList( _statement );
  }

  @Override
  public List<BlackList> getAll()
  {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( "SELECT * FROM BlackList ORDER BY itemId, itemType", 0 );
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

  private List<BlackList> queryList( final RoomSQLiteQuery _statement )
  {
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query( db, _statement, false, null );
    try
    {
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow( _cursor, "itemId" );
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow( _cursor, "itemType" );
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow( _cursor, "message" );
      final List<BlackList> _result = new ArrayList<BlackList>( _cursor.getCount() );
      while ( _cursor.moveToNext() )
      {
        final String _tmpItemId = _cursor.isNull( _cursorIndexOfItemId ) ? null : _cursor.getString( _cursorIndexOfItemId );
        final String _tmp = _cursor.isNull( _cursorIndexOfItemType ) ? null : _cursor.getString( _cursorIndexOfItemType );
        final ItemType _tmpItemType = itemTypeConverter.fromInt( _tmp );
        final String _tmpMessage = _cursor.isNull( _cursorIndexOfMessage ) ? null : _cursor.getString( _cursorIndexOfMessage );
        _result.add( new BlackList( _tmpItemId, _tmpItemType, _tmpMessage ) );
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
