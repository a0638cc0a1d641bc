/*
 * Room table keyed by item id and type with an optional message and a timestamp column.
 */
package com.belvinia.ecroandroid.Data.MiniPosDB.Tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters

import com.belvinia.ecroandroid.BizLogic.Features.WhiteList.ItemType
import com.belvinia.ecroandroid.BizLogic.Features.WhiteList.ItemTypeConverter

/**
 * Same composite key as the other item tables, so each id and type pair has one row.
 */
@Entity(primaryKeys = ["itemId", "itemType"])
@TypeConverters(ItemTypeConverter::class)
data class WhiteList (
    var itemId: String,
    var itemType: ItemType,
    var message: String?,
    @ColumnInfo(defaultValue = "CURRENT_TIMESTAMP")
    var timestamp: String?,
)
