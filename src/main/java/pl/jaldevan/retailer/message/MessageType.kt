/*
 * Lists the request, response and notification message types and converts them to and from
 * RTRMessageType by constant name; valueOf throws on any unmatched name.
 */
package pl.jaldevan.retailer.message

import pl.jaldevan.nexo.retailerapi.RTRMessageType

enum class MessageType {
    REQUEST,
    RESPONSE,
    NOTIFICATION;

    fun toRTRMessageType(): RTRMessageType =
        RTRMessageType.valueOf(this.name)

    companion object {
        fun fromRTRMessageType(type: RTRMessageType): MessageType =
            MessageType.valueOf(type.name)
    }
}
