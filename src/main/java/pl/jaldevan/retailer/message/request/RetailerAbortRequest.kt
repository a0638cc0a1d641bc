/*
 * Holds an abort request made of a message reference and a reason, and converts it to and from
 * RTRAbortRequest. Incoming references go through
 * RetailerMessageReference.fromRTRMessageReference, while outgoing ones are rebuilt field by
 * field.
 */
package pl.jaldevan.retailer.message.request

import pl.jaldevan.nexo.retailerapi.RTRAbortRequest
import pl.jaldevan.nexo.retailerapi.RTRMessageCategoryTransformer
import pl.jaldevan.nexo.retailerapi.RTRMessageReference
import pl.jaldevan.protocol.converter.utls.RetailerMessageReference
import pl.jaldevan.retailer.RetailerRequest

data class RetailerAbortRequest(
    val messageReference: RetailerMessageReference,
    val abortReason: String
) : RetailerRequest {
    companion object {
        fun fromRTRAbortRequest(from: RTRAbortRequest) =
            RetailerAbortRequest(
                RetailerMessageReference.fromRTRMessageReference(from.messageReference),
                from.abortReason
            )

        /**
         * The category is turned back into the RTR form by RTRMessageCategoryTransformer.read, and
         * the four ids are passed by position in the order service, device, sale, POI, so that
         * order must match the RTRMessageReference constructor.
         */
        fun toRTRAbortRequest(from: RetailerAbortRequest) =
            RTRAbortRequest(
                RTRMessageReference(
                    RTRMessageCategoryTransformer().read(from.messageReference.messageCategory),
                    from.messageReference.serviceId,
                    from.messageReference.deviceId,
                    from.messageReference.saleId,
                    from.messageReference.poiId
                ),
                from.abortReason
            )
    }
}
