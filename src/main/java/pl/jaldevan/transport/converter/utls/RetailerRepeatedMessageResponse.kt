/*
 * Wraps the message header of an RTR repeated-message response in the domain MessageHeader type.
 * Only this header is carried over.
 */
package pl.jaldevan.transport.converter.utls

import pl.jaldevan.nexo.retailerapi.RTRRepeatedMessageResponse
import pl.jaldevan.transport.domain.MessageHeader

internal data class RetailerRepeatedMessageResponse(
        val messageHeader: MessageHeader? = null
) {
    companion object {
        fun fromRTRRepeatedMessageResponse(from: RTRRepeatedMessageResponse): RetailerRepeatedMessageResponse {
            return RetailerRepeatedMessageResponse(
                    messageHeader = MessageHeader.fromRTRMessageHeader(from.messageHeader)
            )
        }
    }
}
