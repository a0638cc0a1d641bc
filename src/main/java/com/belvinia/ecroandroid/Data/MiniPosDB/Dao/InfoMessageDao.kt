/*
 * Room data access for the InfoMessage table, looked up by integer id. It has the same clear,
 * insert, count, delete and query set as the list DAOs, but needs no type converter.
 */
package com.belvinia.ecroandroid.Data.MiniPosDB.Dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.InfoMessage

@Dao
interface InfoMessageDao {
    @Query("DELETE FROM InfoMessage")
    fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(infoMessage: InfoMessage)

    @Query("SELECT COUNT(*) from InfoMessage")
    fun getCount(): Int

    @Delete
    fun delete(infoMessage: InfoMessage)

    /**
     * With no ORDER BY, LIMIT 1 picks an arbitrary row if more than one has this id.
     */
    @Query("SELECT * FROM InfoMessage WHERE id = :id LIMIT 1")
    fun getById(id: Int): InfoMessage

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg infoMessages: InfoMessage)

    @Delete
    fun delete(vararg infoMessages: InfoMessage)

    /**
     * Returns an empty list when no row has this id.
     */
    @Query("SELECT * FROM InfoMessage WHERE id = :id")
    fun getAllById(id: Int): List<InfoMessage>

    @Query("SELECT * FROM InfoMessage ORDER BY id")
    fun getAll(): List<InfoMessage>
}
