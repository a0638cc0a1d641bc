package com.belvinia.ecroandroid.Data.MiniPosDB.Dao

import androidx.room.Dao
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Runs statements that have no fixed form, such as the WAL checkpoint pragma before a backup.
 */
@Dao
interface RawDao {
    @RawQuery
    fun checkpoint(supportSQLiteQuery: SupportSQLiteQuery): Int
}
