/*
 * Room table linking an item, identified by numeric id and type, to one info message through its
 * id.
 */
package com.belvinia.ecroandroid.Data.MiniPosDB.Tables

import androidx.room.Entity
import androidx.room.TypeConverters

import com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.ItemType
import com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.ItemTypeConverter

/**
 * The key covers only item id and type, so each item maps to at most one infoMessageId; no foreign
 * key is declared.
 */
@Entity(primaryKeys = ["itemId", "itemType"])
@TypeConverters(ItemTypeConverter::class)
data class ItemInfoMessage (
    var itemId: Long,
    var itemType: ItemType,
    var infoMessageId: Int,
)
