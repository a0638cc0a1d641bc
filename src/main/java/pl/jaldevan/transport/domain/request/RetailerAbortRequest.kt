/*
 * Holds an abort request as a message reference plus a reason, and its companion functions convert
 * it to and from RTRAbortRequest. Reading hands the reference to RetailerMessageReference, while
 * writing builds RTRMessageReference field by field.
 */
package pl.jaldevan.transport.domain.request

import pl.jaldevan.nexo.retailerapi.RTRAbortRequest
import pl.jaldevan.nexo.retailerapi.RTRMessageCategoryTransformer
import pl.jaldevan.nexo.retailerapi.RTRMessageReference
import pl.jaldevan.transport.converter.utls.RetailerMessageReference

data class RetailerAbortRequest(
    val messageReference: RetailerMessageReference,
    val abortReason: String
) : RetailerRequest {
    companion object {

        fun fromRTRAbortRequest(from: RTRAbortRequest) = RetailerAbortRequest(
            messageReference = RetailerMessageReference.fromRTRMessageReference(from.messageReference),
            abortReason = from.abortReason
        )

        fun toRTRAbortRequest(from: RetailerAbortRequest) = RTRAbortRequest(
            messageReference = RTRMessageReference(
                messageCategory = RTRMessageCategoryTransformer().read(from.messageReference.messageCategory),
                serviceId = from.messageReference.serviceId,
                deviceID = from.messageReference.deviceId,
                saleId = from.messageReference.saleId,
                poiId = from.messageReference.poiId
            ),
            abortReason = from.abortReason
        )
    }
}
