package com.belvinia.ecroandroid.Data.MiniPosDB.Dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Collections;
import java.util.List;

@SuppressWarnings( { "unchecked", "deprecation" } )
public final class RawDao_Impl implements RawDao
{
  private final RoomDatabase db;

  public RawDao_Impl( RoomDatabase db )
  {
    this.db = db;
  }

  @Override
  public int checkpoint( final SupportSQLiteQuery supportSQLiteQuery )
  {
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query( db, supportSQLiteQuery, false, null );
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
    }
  }

  public static List<Class<?>> getRequiredConverters()
  {
    return Collections.emptyList();
  }
}
