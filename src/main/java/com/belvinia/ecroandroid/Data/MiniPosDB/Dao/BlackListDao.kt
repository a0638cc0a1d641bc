/*
 * Room data access for the BlackList table, whose itemType column is written and read through the
 * BlackList ItemTypeConverter. Each query filters on both itemId and itemType, and the functions
 * are blocking, so Room rejects them on the main thread unless the database allows it.
 */
package com.belvinia.ecroandroid.Data.MiniPosDB.Dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import com.belvinia.ecroandroid.BizLogic.Features.BlackList.ItemType
import com.belvinia.ecroandroid.BizLogic.Features.BlackList.ItemTypeConverter
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.BlackList

@Dao
@TypeConverters(ItemTypeConverter::class)
interface BlackListDao {
    @Query("DELETE FROM BlackList")
    fun clear()

    /**
     * REPLACE deletes any row that conflicts on a primary or unique key before inserting.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(blackListItem: BlackList)

    @Query("SELECT COUNT(*) from BlackList")
    fun getCount(): Int

    @Delete
    fun delete(blackListItem: BlackList)

    /**
     * Without ORDER BY, LIMIT 1 returns an arbitrary row when several match.
     */
    @Query("SELECT * FROM BlackList WHERE itemId = :itemId AND itemType = :itemType LIMIT 1")
    fun getByItemIdAndItemType(itemId: String, itemType: ItemType): BlackList

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg blackListItems: BlackList)

    @Delete
    fun delete(vararg blackListItems: BlackList)

    @Query("SELECT * FROM BlackList WHERE itemId = :itemId AND itemType = :itemType")
    fun getAllByItemIdAndItemType(itemId: String, itemType: ItemType): List<BlackList>

    /**
     * Sorted by itemId, then by the stored itemType string.
     */
    @Query("SELECT * FROM BlackList ORDER BY itemId, itemType")
    fun getAll(): List<BlackList>
}
