/*
 * Holds a message header in retailer terms and converts it to and from RTRMessageHeader. Class,
 * category and type go through their enums' name-based mappings, which throw on an unmatched name,
 * while the ID and version strings are copied across unchanged.
 */
package pl.jaldevan.retailer.message

import pl.jaldevan.nexo.retailerapi.RTRMessageHeader

/**
 * Sale and POI IDs are required, while protocol version, service ID and device ID default to null
 * and may be left out.
 */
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
    fun toRTRMessageHeader(): RTRMessageHeader {
        return RTRMessageHeader(
            messageClass = this.messageClass.toRTRMessageClass(),
            messageCategory = this.messageCategory.toRTRMessageCategory(),
            messageType = this.messageType.toRTRMessageType(),
            saleId = this.saleId,
            poiId = this.poiId,
            protocolVersion = this.protocolVersion,
            serviceId = this.serviceId,
            deviceId = this.deviceId
        )
    }

    companion object {
        fun fromRTRMessageHeader(header: RTRMessageHeader): MessageHeader {
            return MessageHeader(
                protocolVersion = header.protocolVersion,
                messageClass = MessageClass.fromRetailerMessageHeader(header.messageClass),
                messageCategory = MessageCategory.fromRTRMessageCategory(header.messageCategory),
                messageType = MessageType.fromRTRMessageType(header.messageType),
                serviceId = header.serviceId,
                deviceId = header.deviceId,
                saleId = header.saleId,
                poiId = header.poiId
            )
        }
    }
}
