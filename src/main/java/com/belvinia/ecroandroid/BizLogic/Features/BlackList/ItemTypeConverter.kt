package com.belvinia.ecroandroid.BizLogic.Features.BlackList

import androidx.room.TypeConverter

class ItemTypeConverter {
    @TypeConverter
    fun toInt(Enum: ItemType): String{
        return Enum.value
    }

    @TypeConverter
    fun fromInt(value: String): ItemType{
        return ItemType.valueOf(value)
    }
}
