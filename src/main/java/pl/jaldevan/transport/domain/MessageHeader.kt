/*
 * Holds a message header and converts it to and from the RTR retailer API header, mapping class,
 * category and type through their enums' converters and copying the ID and version strings
 * unchanged.
 */
package pl.jaldevan.transport.domain

import pl.jaldevan.nexo.retailerapi.RTRMessageCategory
import pl.jaldevan.nexo.retailerapi.RTRMessageClass
import pl.jaldevan.nexo.retailerapi.RTRMessageHeader
import pl.jaldevan.nexo.retailerapi.RTRMessageType

data class MessageHeader(
        val protocolVersion: String? = null,
        val messageClass: MessageClass,
        val messageCategory: MessageCategory,
        val messageType: MessageType,
        val serviceId: String? = null,
        val deviceId: String? = null,
        val saleId: String,
        val poiId: String
) {
    /**
     * RTR takes the required values first and the nullable protocolVersion, serviceId and deviceId
     * last, so the argument order differs from this class's properties.
     */
    fun toRTRMessageHeader() =
            RTRMessageHeader(messageClass.toRTRMessageClass(),
                    messageCategory.toRTRMessageCategory(),
                    messageType.toRTRMessageType(),
                    saleId,
                    poiId,
                    protocolVersion,
                    serviceId,
                    deviceId)

    companion object {
        // Nullable fields pass through as null; saleId and poiId stay required on both sides.
        fun fromRTRMessageHeader(header: RTRMessageHeader): MessageHeader {
            return MessageHeader(header.protocolVersion,
                    MessageClass.fromRetailerMessageHeader(header.messageClass),
                    MessageCategory.fromRTRMessageCategory(header.messageCategory),
                    MessageType.fromRTRMessageType(header.messageType),
                    header.serviceId,
                    header.deviceId,
                    header.saleId,
                    header.poiId)
        }
    }
}
