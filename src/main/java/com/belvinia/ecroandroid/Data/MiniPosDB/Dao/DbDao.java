package com.belvinia.ecroandroid.Data.MiniPosDB.Dao;

import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.BlackList;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.InfoMessage;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.ItemInfoMessage;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.WhiteList;

/**
 * Whole-database questions about the MiniPos tables. Each entity class names its table.
 */
public class DbDao
{
  private static final Class<?>[] TABLES = { InfoMessage.class, ItemInfoMessage.class, BlackList.class, WhiteList.class };

  public static boolean supportsTable( final String tableName )
  {
    for ( Class<?> table : TABLES )
    {
      if ( table.getSimpleName().equals( tableName ) )
      {
        return true;
      }
    }
    return false;
  }
}
