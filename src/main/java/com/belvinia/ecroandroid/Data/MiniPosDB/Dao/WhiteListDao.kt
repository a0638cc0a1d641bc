/*
 * Room data access for the WhiteList table, keyed in queries by a String itemId and a whitelist
 * ItemType stored as its string value. Besides entity-based insert and delete, it can remove or
 * write rows directly from the id and type, count rows of one type, and fetch the newest row of a
 * type by timestamp.
 */
package com.belvinia.ecroandroid.Data.MiniPosDB.Dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import com.belvinia.ecroandroid.BizLogic.Features.WhiteList.ItemType
import com.belvinia.ecroandroid.BizLogic.Features.WhiteList.ItemTypeConverter
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.WhiteList

@Dao
@TypeConverters(ItemTypeConverter::class)
interface WhiteListDao {
    @Query("DELETE FROM WhiteList")
    fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(whiteListItem: WhiteList)

    @Query("SELECT COUNT(*) from WhiteList")
    fun getCount(): Int

    @Delete
    fun delete(whiteListItem: WhiteList)

    /**
     * With no ORDER BY, LIMIT 1 returns an arbitrary row if several match.
     */
    @Query("SELECT * FROM WhiteList WHERE itemId = :itemId AND itemType = :itemType LIMIT 1")
    fun getByItemIdAndItemType(itemId: String, itemType: ItemType): WhiteList

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg whiteListItems: WhiteList)

    @Delete
    fun delete(vararg whiteListItems: WhiteList)

    /**
     * Removes every row with this id and type, even when there is none or more than one.
     */
    @Query("DELETE FROM WhiteList WHERE itemId = :itemId AND itemType = :itemType")
    fun deleteByIdAndType(itemId: String, itemType: ItemType)

    /**
     * SQLite table names are case-insensitive, so Whitelist names the WhiteList table. Columns not
     * listed, such as timestamp, take their column defaults or NULL. REPLACE first deletes any row
     * that conflicts on a unique key.
     */
    @Query("REPLACE INTO Whitelist (itemId, itemType) VALUES (:itemId, :itemType)")
    fun insertOrReplaceByIdAndType(itemId: String, itemType: ItemType)

    @Query("SELECT * FROM WhiteList WHERE itemId = :itemId AND itemType = :itemType")
    fun getAllByItemIdAndItemType(itemId: String, itemType: ItemType): List<WhiteList>

    /**
     * Counts rows of one type; for example, three QR_PRINT rows and one QR_OFFLINE row give 3 for
     * QR_PRINT.
     */
    @Query("SELECT COUNT(*) FROM WhiteList WHERE itemType = :itemType")
    fun getCountByItemType(itemType: ItemType): Int

    /**
     * Orders by timestamp descending, so the newest row of the type comes first; ties pick any
     * one.
     */
    @Query("SELECT * FROM WhiteList WHERE itemType = :itemType ORDER BY timestamp DESC LIMIT 1")
    fun getLastAddedItemByItemType(itemType: ItemType): WhiteList

    @Query("SELECT * FROM WhiteList ORDER BY itemId, itemType")
    fun getAll(): List<WhiteList>
}
