/*
 * Room data access for ItemInfoMessage rows, looked up by a Long itemId together with an
 * InfoMessage ItemType. The type is stored through the InfoMessage ItemTypeConverter, which writes
 * value and reads with valueOf, so a type reads back only if its value equals its constant name.
 */
package com.belvinia.ecroandroid.Data.MiniPosDB.Dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.ItemType
import com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.ItemTypeConverter
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.ItemInfoMessage

@Dao
@TypeConverters(ItemTypeConverter::class)
interface ItemInfoMessageDao {
    @Query("DELETE FROM ItemInfoMessage")
    fun clear()

    /**
     * On a key conflict, REPLACE deletes the old row and inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(itemInfoMessage: ItemInfoMessage)

    @Query("SELECT COUNT(*) from ItemInfoMessage")
    fun getCount(): Int

    @Delete
    fun delete(itemInfoMessage: ItemInfoMessage)

    /**
     * Here itemId is a Long, unlike the String ids in the list DAOs. LIMIT 1 returns one row even
     * if several match; null when none does.
     */
    @Query("SELECT * FROM ItemInfoMessage WHERE itemId = :itemId AND itemType = :itemType LIMIT 1")
    fun getByItemIdAndItemType(itemId: Long, itemType: ItemType): ItemInfoMessage?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg itemInfoMessages: ItemInfoMessage)

    /**
     * Room matches each given row by its primary key; rows with no match in the table are skipped.
     */
    @Delete
    fun delete(vararg itemInfoMessages: ItemInfoMessage)

    /**
     * Returns an empty list when nothing matches, unlike the nullable single-row lookup.
     */
    @Query("SELECT * FROM ItemInfoMessage WHERE itemId = :itemId AND itemType = :itemType")
    fun getAllByItemIdAndItemType(itemId: Long, itemType: ItemType): List<ItemInfoMessage>

    /**
     * itemId sorts numerically here, then by the stored type string.
     */
    @Query("SELECT * FROM ItemInfoMessage ORDER BY itemId, itemType")
    fun getAll(): List<ItemInfoMessage>
}
