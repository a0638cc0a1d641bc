/*
 * Mirrors the RTR message type by constant name; valueOf throws IllegalArgumentException when the
 * other enum lacks that name.
 */
package pl.jaldevan.transport.domain

import pl.jaldevan.nexo.retailerapi.RTRMessageType

enum class MessageType {
    REQUEST,
    RESPONSE,
    NOTIFICATION;

    fun toRTRMessageType() =
            RTRMessageType.valueOf(name)

    companion object {
        fun fromRTRMessageType(type: RTRMessageType): MessageType {
            return MessageType.valueOf(type.name)
        }
    }
}
