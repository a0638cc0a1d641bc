/*
 * Room table keyed by item id and item type, holding an optional message for each pair. The type
 * column uses the BlackList package's ItemType and converter, not the InfoMessage ones.
 */
package com.belvinia.ecroandroid.Data.MiniPosDB.Tables

import androidx.room.Entity
import androidx.room.TypeConverters

import com.belvinia.ecroandroid.BizLogic.Features.BlackList.ItemType
import com.belvinia.ecroandroid.BizLogic.Features.BlackList.ItemTypeConverter

/**
 * A composite key allows one row per id and type pair, so the same id may appear once per type.
 */
@Entity(primaryKeys = ["itemId", "itemType"])
@TypeConverters(ItemTypeConverter::class)
data class BlackList (
    var itemId: String,
    var itemType: ItemType,
    var message: String?
)
