/*
 * Room type converter that stores an InfoMessage ItemType as its value string and reads it back
 * with valueOf, which matches constant names.
 */
package com.belvinia.ecroandroid.BizLogic.Features.InfoMessage

import androidx.room.TypeConverter

class ItemTypeConverter {
    @TypeConverter
    fun toInt(enum: ItemType): String{
        return enum.value
    }

    @TypeConverter
    fun fromInt(value: String): ItemType{
        return ItemType.valueOf(value)
    }
}
