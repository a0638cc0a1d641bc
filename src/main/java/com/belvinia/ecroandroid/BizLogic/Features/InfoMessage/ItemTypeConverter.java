/*
 * Room type converter pair that stores ItemType as a string and reads the string back as an
 * ItemType.
 */
package com.belvinia.ecroandroid.BizLogic.Features.InfoMessage;

import android.arch.persistence.room.TypeConverter;

public final class ItemTypeConverter
{
    /**
     * Enum valueOf throws IllegalArgumentException for an unknown name and NullPointerException
     * for null.
     */
    @TypeConverter
    public final ItemType fromString(String str)
    {
        return ItemType.valueOf(str);
    }

    @TypeConverter
    public final String toValue(ItemType type)
    {
        return type.getValue();
    }
}
