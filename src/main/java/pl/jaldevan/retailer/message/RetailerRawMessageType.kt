/*
 * Wraps raw retailer messages in one of three forms: plain string data, a parsed sale-to-POI
 * request, or a parsed sale-to-POI response. Because the interface is sealed, a when over this
 * type is exhaustive with these three cases.
 */
package pl.jaldevan.retailer.message

import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIRequest
import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIResponse
import pl.jaldevan.protocol.shared.message.RawMessage

sealed interface RetailerRawMessageType : RawMessage {
    data class Raw(override val data: String) :
        RawMessage.Raw(data),
        RetailerRawMessageType

    class Request(override val data: RTRSaleToPOIRequest) :
        RawMessage.RawRequest(data),
        RetailerRawMessageType

    class Response(override val data: RTRSaleToPOIResponse) :
        RawMessage.RawResponse(data),
        RetailerRawMessageType
}
