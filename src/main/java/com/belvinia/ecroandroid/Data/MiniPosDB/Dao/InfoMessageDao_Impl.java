/*
 * Reads and writes InfoMessage objects in the InfoMessage table through Room's RoomDatabase. The
 * constructor builds three statements on the same db: an upsert that binds twelve columns, a
 * delete keyed on id, and a whole-table delete used by clear(). Each write method runs its
 * statement between beginTransaction and endTransaction, and calls setTransactionSuccessful only
 * after the statement returns, so a call that throws is rolled back. The read methods acquire a
 * RoomSQLiteQuery, run it through DBUtil.query, copy each row into a new InfoMessage by column
 * name, and close the cursor and release the query in finally.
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

import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.InfoMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings( { "unchecked", "deprecation" } )
public final class InfoMessageDao_Impl implements InfoMessageDao
{
  // Database that every adapter, statement and query below is built on; all transactions in this
  // class begin and end on it.
  private final RoomDatabase db;

  // Upsert used by both insert overloads; its bind method fills the twelve placeholders in the
  // order of the column list in createQuery.
  private final EntityInsertionAdapter<InfoMessage> insertionAdapter;

  // Delete used by both delete overloads; only getId() of the passed object is bound, so its other
  // fields have no effect on which row goes.
  private final EntityDeletionOrUpdateAdapter<InfoMessage> deletionAdapter;

  // Unconditional delete, acquired and released around each clear() call so the compiled statement
  // can be reused.
  private final SharedSQLiteStatement clearStatement;

  public InfoMessageDao_Impl( RoomDatabase db )
  {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<InfoMessage>( db )
    {
      @Override
      public String createQuery()
      {
        // OR REPLACE means a new row that conflicts with a unique or primary-key constraint
        // replaces the existing row instead of making the insert throw.
        return "INSERT OR REPLACE INTO `InfoMessage` (`id`,`message`,`enabled`,`locationX`,`locationY`,`foreColor`,`backColor`,`fontSize`,`requireKeyPress`,`beep`,`flashingIntervalMs`,`durationMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind( SupportSQLiteStatement stmt, InfoMessage value )
      {
        // Placeholders are 1-based and must match the column order in createQuery; adding a column
        // means extending both the column list and these binds.
        stmt.bindLong( 1, value.getId() );
        // A null message is written as SQL NULL, and the readers turn it back into null through
        // their isNull check.
        if ( value.getMessage() == null )
        {
          stmt.bindNull( 2 );
        }
        else
        {
          stmt.bindString( 2, value.getMessage() );
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers treat any nonzero value as true.
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong( 3, _tmp );
        // The int coordinates are widened to long for bindLong; the readers narrow them back with
        // getInt.
        stmt.bindLong( 4, value.getLocationX() );
        stmt.bindLong( 5, value.getLocationY() );
        if ( value.getForeColor() == null )
        {
          stmt.bindNull( 6 );
        }
        else
        {
          stmt.bindString( 6, value.getForeColor() );
        }
        if ( value.getBackColor() == null )
        {
          stmt.bindNull( 7 );
        }
        else
        {
          stmt.bindString( 7, value.getBackColor() );
        }
        stmt.bindLong( 8, value.getFontSize() );
        final int _tmp_1;
        _tmp_1 = value.getRequireKeyPress() ? 1 : 0;
        stmt.bindLong( 9, _tmp_1 );
        final int _tmp_2;
        _tmp_2 = value.getBeep() ? 1 : 0;
        stmt.bindLong( 10, _tmp_2 );
        stmt.bindLong( 11, value.getFlashingIntervalMs() );
        stmt.bindLong( 12, value.getDurationMs() );
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<InfoMessage>( db )
    {
      @Override
      public String createQuery()
      {
        // Matches on id alone; deleting an object whose id has no row changes nothing and does not
        // throw.
        return "DELETE FROM `InfoMessage` WHERE `id` = ?";
      }

      @Override
      public void bind( SupportSQLiteStatement stmt, InfoMessage value )
      {
        stmt.bindLong( 1, value.getId() );
      }
    };
    this.clearStatement = new SharedSQLiteStatement( db )
    {
      @Override
      public String createQuery()
      {
        return "DELETE FROM InfoMessage";
      }
    };
  }

  @Override
  public void insert( final InfoMessage infoMessage )
  {
    // Fails fast if a suspending transaction is active, since this method opens a blocking
    // transaction of its own on the same database.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      // If the insert throws, setTransactionSuccessful is skipped and the endTransaction in
      // finally rolls the write back.
      insertionAdapter.insert( infoMessage );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public void insert( final InfoMessage... infoMessages )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      // Every element of the array is inserted inside this one transaction, so a failure on any of
      // them discards all of them; an empty array commits no rows.
      insertionAdapter.insert( infoMessages );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public void delete( final InfoMessage infoMessage )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      // Deletes the row whose id equals this object's id, within the surrounding transaction.
      deletionAdapter.handle( infoMessage );
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
  }

  @Override
  public void delete( final InfoMessage... infoMessages )
  {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try
    {
      // Runs the id delete once per element inside the single transaction, so either all listed
      // rows are removed or, on an exception, none are.
      deletionAdapter.handleMultiple( infoMessages );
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
    // The statement is taken before the transaction begins and handed back in finally after
    // endTransaction, so it returns to the SharedSQLiteStatement even when the delete throws.
    final SupportSQLiteStatement _stmt = clearStatement.acquire();
    db.beginTransaction();
    try
    {
      // Removes every row; the count of affected rows is not used.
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
  public List<InfoMessage> getAll()
  {
    // ORDER BY id gives an ascending, repeatable order; an empty table yields an empty list, never
    // null.
    final String _sql = "SELECT * FROM InfoMessage ORDER BY id";
    // The second argument is the number of bind placeholders, zero for this query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( _sql, 0 );
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query( db, _statement, false, null );
    try
    {
      // Columns are located by name rather than by position, so SELECT * still maps correctly if
      // the table's column order differs; a column missing from the result makes this call throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow( _cursor, "id" );
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow( _cursor, "message" );
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow( _cursor, "enabled" );
      final int _cursorIndexOfLocationX = CursorUtil.getColumnIndexOrThrow( _cursor, "locationX" );
      final int _cursorIndexOfLocationY = CursorUtil.getColumnIndexOrThrow( _cursor, "locationY" );
      final int _cursorIndexOfForeColor = CursorUtil.getColumnIndexOrThrow( _cursor, "foreColor" );
      final int _cursorIndexOfBackColor = CursorUtil.getColumnIndexOrThrow( _cursor, "backColor" );
      final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow( _cursor, "fontSize" );
      final int _cursorIndexOfRequireKeyPress = CursorUtil.getColumnIndexOrThrow( _cursor, "requireKeyPress" );
      final int _cursorIndexOfBeep = CursorUtil.getColumnIndexOrThrow( _cursor, "beep" );
      final int _cursorIndexOfFlashingIntervalMs = CursorUtil.getColumnIndexOrThrow( _cursor, "flashingIntervalMs" );
      final int _cursorIndexOfDurationMs = CursorUtil.getColumnIndexOrThrow( _cursor, "durationMs" );
      // getCount pre-sizes the list to the number of result rows.
      final List<InfoMessage> _result = new ArrayList<InfoMessage>( _cursor.getCount() );
      while ( _cursor.moveToNext() )
      {
        final InfoMessage _item;
        _item = new InfoMessage();
        final int _tmpId;
        _tmpId = _cursor.getInt( _cursorIndexOfId );
        _item.setId( _tmpId );
        final String _tmpMessage;
        // The isNull check keeps an SQL NULL as a Java null instead of relying on what getString
        // returns for a null column.
        if ( _cursor.isNull( _cursorIndexOfMessage ) )
        {
          _tmpMessage = null;
        }
        else
        {
          _tmpMessage = _cursor.getString( _cursorIndexOfMessage );
        }
        _item.setMessage( _tmpMessage );
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt( _cursorIndexOfEnabled );
        // For example, a stored 2 reads back as true and a stored 0 as false.
        _tmpEnabled = _tmp != 0;
        _item.setEnabled( _tmpEnabled );
        final int _tmpLocationX;
        _tmpLocationX = _cursor.getInt( _cursorIndexOfLocationX );
        _item.setLocationX( _tmpLocationX );
        final int _tmpLocationY;
        _tmpLocationY = _cursor.getInt( _cursorIndexOfLocationY );
        _item.setLocationY( _tmpLocationY );
        final String _tmpForeColor;
        if ( _cursor.isNull( _cursorIndexOfForeColor ) )
        {
          _tmpForeColor = null;
        }
        else
        {
          _tmpForeColor = _cursor.getString( _cursorIndexOfForeColor );
        }
        _item.setForeColor( _tmpForeColor );
        final String _tmpBackColor;
        if ( _cursor.isNull( _cursorIndexOfBackColor ) )
        {
          _tmpBackColor = null;
        }
        else
        {
          _tmpBackColor = _cursor.getString( _cursorIndexOfBackColor );
        }
        _item.setBackColor( _tmpBackColor );
        final int _tmpFontSize;
        _tmpFontSize = _cursor.getInt( _cursorIndexOfFontSize );
        _item.setFontSize( _tmpFontSize );
        final boolean _tmpRequireKeyPress;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt( _cursorIndexOfRequireKeyPress );
        _tmpRequireKeyPress = _tmp_1 != 0;
        _item.setRequireKeyPress( _tmpRequireKeyPress );
        final boolean _tmpBeep;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt( _cursorIndexOfBeep );
        _tmpBeep = _tmp_2 != 0;
        _item.setBeep( _tmpBeep );
        final int _tmpFlashingIntervalMs;
        _tmpFlashingIntervalMs = _cursor.getInt( _cursorIndexOfFlashingIntervalMs );
        _item.setFlashingIntervalMs( _tmpFlashingIntervalMs );
        final int _tmpDurationMs;
        _tmpDurationMs = _cursor.getInt( _cursorIndexOfDurationMs );
        _item.setDurationMs( _tmpDurationMs );
        _result.add( _item );
      }
      return _result;
    }
    finally
    {
      // Runs on every path, including when a column lookup throws, so the cursor never stays open
      // and the pooled query is always returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InfoMessage> getAllById( final int id )
  {
    // No LIMIT: every row whose id equals the argument is returned, and the list is empty when
    // none match.
    final String _sql = "SELECT * FROM InfoMessage WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( _sql, 1 );
    int _argIndex = 1;
    // The int id is bound into placeholder 1 as a long.
    _statement.bindLong( _argIndex, id );
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query( db, _statement, false, null );
    try
    {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow( _cursor, "id" );
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow( _cursor, "message" );
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow( _cursor, "enabled" );
      final int _cursorIndexOfLocationX = CursorUtil.getColumnIndexOrThrow( _cursor, "locationX" );
      final int _cursorIndexOfLocationY = CursorUtil.getColumnIndexOrThrow( _cursor, "locationY" );
      final int _cursorIndexOfForeColor = CursorUtil.getColumnIndexOrThrow( _cursor, "foreColor" );
      final int _cursorIndexOfBackColor = CursorUtil.getColumnIndexOrThrow( _cursor, "backColor" );
      final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow( _cursor, "fontSize" );
      final int _cursorIndexOfRequireKeyPress = CursorUtil.getColumnIndexOrThrow( _cursor, "requireKeyPress" );
      final int _cursorIndexOfBeep = CursorUtil.getColumnIndexOrThrow( _cursor, "beep" );
      final int _cursorIndexOfFlashingIntervalMs = CursorUtil.getColumnIndexOrThrow( _cursor, "flashingIntervalMs" );
      final int _cursorIndexOfDurationMs = CursorUtil.getColumnIndexOrThrow( _cursor, "durationMs" );
      final List<InfoMessage> _result = new ArrayList<InfoMessage>( _cursor.getCount() );
      // Same row mapping as in getAll; a change to the columns has to be repeated in all three
      // readers.
      while ( _cursor.moveToNext() )
      {
        final InfoMessage _item;
        _item = new InfoMessage();
        final int _tmpId;
        _tmpId = _cursor.getInt( _cursorIndexOfId );
        _item.setId( _tmpId );
        final String _tmpMessage;
        if ( _cursor.isNull( _cursorIndexOfMessage ) )
        {
          _tmpMessage = null;
        }
        else
        {
          _tmpMessage = _cursor.getString( _cursorIndexOfMessage );
        }
        _item.setMessage( _tmpMessage );
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt( _cursorIndexOfEnabled );
        _tmpEnabled = _tmp != 0;
        _item.setEnabled( _tmpEnabled );
        final int _tmpLocationX;
        _tmpLocationX = _cursor.getInt( _cursorIndexOfLocationX );
        _item.setLocationX( _tmpLocationX );
        final int _tmpLocationY;
        _tmpLocationY = _cursor.getInt( _cursorIndexOfLocationY );
        _item.setLocationY( _tmpLocationY );
        final String _tmpForeColor;
        if ( _cursor.isNull( _cursorIndexOfForeColor ) )
        {
          _tmpForeColor = null;
        }
        else
        {
          _tmpForeColor = _cursor.getString( _cursorIndexOfForeColor );
        }
        _item.setForeColor( _tmpForeColor );
        final String _tmpBackColor;
        if ( _cursor.isNull( _cursorIndexOfBackColor ) )
        {
          _tmpBackColor = null;
        }
        else
        {
          _tmpBackColor = _cursor.getString( _cursorIndexOfBackColor );
        }
        _item.setBackColor( _tmpBackColor );
        final int _tmpFontSize;
        _tmpFontSize = _cursor.getInt( _cursorIndexOfFontSize );
        _item.setFontSize( _tmpFontSize );
        final boolean _tmpRequireKeyPress;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt( _cursorIndexOfRequireKeyPress );
        _tmpRequireKeyPress = _tmp_1 != 0;
        _item.setRequireKeyPress( _tmpRequireKeyPress );
        final boolean _tmpBeep;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt( _cursorIndexOfBeep );
        _tmpBeep = _tmp_2 != 0;
        _item.setBeep( _tmpBeep );
        final int _tmpFlashingIntervalMs;
        _tmpFlashingIntervalMs = _cursor.getInt( _cursorIndexOfFlashingIntervalMs );
        _item.setFlashingIntervalMs( _tmpFlashingIntervalMs );
        final int _tmpDurationMs;
        _tmpDurationMs = _cursor.getInt( _cursorIndexOfDurationMs );
        _item.setDurationMs( _tmpDurationMs );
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
  public InfoMessage getById( final int id )
  {
    // LIMIT 1 stops at the first match; there is no ORDER BY, so the query itself does not fix
    // which row that is if several share the id.
    final String _sql = "SELECT * FROM InfoMessage WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( _sql, 1 );
    int _argIndex = 1;
    _statement.bindLong( _argIndex, id );
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query( db, _statement, false, null );
    try
    {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow( _cursor, "id" );
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow( _cursor, "message" );
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow( _cursor, "enabled" );
      final int _cursorIndexOfLocationX = CursorUtil.getColumnIndexOrThrow( _cursor, "locationX" );
      final int _cursorIndexOfLocationY = CursorUtil.getColumnIndexOrThrow( _cursor, "locationY" );
      final int _cursorIndexOfForeColor = CursorUtil.getColumnIndexOrThrow( _cursor, "foreColor" );
      final int _cursorIndexOfBackColor = CursorUtil.getColumnIndexOrThrow( _cursor, "backColor" );
      final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow( _cursor, "fontSize" );
      final int _cursorIndexOfRequireKeyPress = CursorUtil.getColumnIndexOrThrow( _cursor, "requireKeyPress" );
      final int _cursorIndexOfBeep = CursorUtil.getColumnIndexOrThrow( _cursor, "beep" );
      final int _cursorIndexOfFlashingIntervalMs = CursorUtil.getColumnIndexOrThrow( _cursor, "flashingIntervalMs" );
      final int _cursorIndexOfDurationMs = CursorUtil.getColumnIndexOrThrow( _cursor, "durationMs" );
      final InfoMessage _result;
      // moveToFirst is false on an empty result, and the method then returns null instead of
      // throwing.
      if ( _cursor.moveToFirst() )
      {
        _result = new InfoMessage();
        final int _tmpId;
        _tmpId = _cursor.getInt( _cursorIndexOfId );
        _result.setId( _tmpId );
        final String _tmpMessage;
        if ( _cursor.isNull( _cursorIndexOfMessage ) )
        {
          _tmpMessage = null;
        }
        else
        {
          _tmpMessage = _cursor.getString( _cursorIndexOfMessage );
        }
        _result.setMessage( _tmpMessage );
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt( _cursorIndexOfEnabled );
        _tmpEnabled = _tmp != 0;
        _result.setEnabled( _tmpEnabled );
        final int _tmpLocationX;
        _tmpLocationX = _cursor.getInt( _cursorIndexOfLocationX );
        _result.setLocationX( _tmpLocationX );
        final int _tmpLocationY;
        _tmpLocationY = _cursor.getInt( _cursorIndexOfLocationY );
        _result.setLocationY( _tmpLocationY );
        final String _tmpForeColor;
        if ( _cursor.isNull( _cursorIndexOfForeColor ) )
        {
          _tmpForeColor = null;
        }
        else
        {
          _tmpForeColor = _cursor.getString( _cursorIndexOfForeColor );
        }
        _result.setForeColor( _tmpForeColor );
        final String _tmpBackColor;
        if ( _cursor.isNull( _cursorIndexOfBackColor ) )
        {
          _tmpBackColor = null;
        }
        else
        {
          _tmpBackColor = _cursor.getString( _cursorIndexOfBackColor );
        }
        _result.setBackColor( _tmpBackColor );
        final int _tmpFontSize;
        _tmpFontSize = _cursor.getInt( _cursorIndexOfFontSize );
        _result.setFontSize( _tmpFontSize );
        final boolean _tmpRequireKeyPress;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt( _cursorIndexOfRequireKeyPress );
        _tmpRequireKeyPress = _tmp_1 != 0;
        _result.setRequireKeyPress( _tmpRequireKeyPress );
        final boolean _tmpBeep;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt( _cursorIndexOfBeep );
        _tmpBeep = _tmp_2 != 0;
        _result.setBeep( _tmpBeep );
        final int _tmpFlashingIntervalMs;
        _tmpFlashingIntervalMs = _cursor.getInt( _cursorIndexOfFlashingIntervalMs );
        _result.setFlashingIntervalMs( _tmpFlashingIntervalMs );
        final int _tmpDurationMs;
        _tmpDurationMs = _cursor.getInt( _cursorIndexOfDurationMs );
        _result.setDurationMs( _tmpDurationMs );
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
    // COUNT(*) yields exactly one row, so the fallback of 0 below only covers a cursor with no
    // rows.
    final String _sql = "SELECT COUNT(*) from InfoMessage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire( _sql, 0 );
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query( db, _statement, false, null );
    try
    {
      final int _result;
      if ( _cursor.moveToFirst() )
      {
        // Column 0 of the single row holds the count.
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

  // Lists no type converters for this DAO; Collections.emptyList returns an immutable list.
  public static List<Class<?>> getRequiredConverters()
  {
    return Collections.emptyList();
  }
}
