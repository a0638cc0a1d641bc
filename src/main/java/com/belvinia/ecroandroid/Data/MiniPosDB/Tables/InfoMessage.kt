/*
 * Room table of display settings for a message, including position, colours, font size, flashing,
 * duration, beep and key-press requirement, keyed by a numeric id.
 */
package com.belvinia.ecroandroid.Data.MiniPosDB.Tables

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class InfoMessage(
    @PrimaryKey
    var id: Int,
    var message: String?,
    var enabled: Boolean,
    var locationX: Int,
    var locationY: Int,
    var foreColor: String,
    var backColor: String,
    var fontSize: Int,
    var requireKeyPress: Boolean,
    var beep: Boolean,
    var flashingIntervalMs: Int,
    var durationMs: Int
) {
    /**
     * No-argument constructor fills defaults: id 0, null message, disabled, font size 10, 500 ms
     * flashing interval and 4000 ms duration.
     */
    constructor() : this(0, null, false, 0, 0,
        "#00000000", "#FF808080", 10, false,
        false, 500, 4000)
}
