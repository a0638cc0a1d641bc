/*
 * Converts a transaction-status request between the nexo RTRTransactionStatusRequest and the
 * domain RetailerTransactionStatusRequest. The message reference goes through a helper on the way
 * in and is rebuilt positionally on the way out, with its category read back through the
 * transformer, while the document qualifier travels as a String.
 */
package pl.jaldevan.transport.domain.request

import pl.jaldevan.nexo.retailerapi.RTRDocumentQualifierTransformer
import pl.jaldevan.nexo.retailerapi.RTRMessageCategoryTransformer
import pl.jaldevan.nexo.retailerapi.RTRMessageReference
import pl.jaldevan.nexo.retailerapi.RTRTransactionStatusRequest
import pl.jaldevan.transport.converter.utls.RetailerMessageReference

data class RetailerTransactionStatusRequest(
    val messageReference: RetailerMessageReference,
    val documentQualifier: String? = null,
    val receiptReprintFlag: Boolean? = null
) : RetailerRequest {
    companion object {
        fun fromRTRTransactionStatusRequest(
            from: RTRTransactionStatusRequest
        ) =
            with(from) {
                // An empty String from the qualifier transformer's write is stored as null, so an
                // absent qualifier stays null instead of becoming an empty String.
                RetailerTransactionStatusRequest(
                    RetailerMessageReference.fromRTRMessageReference(messageReference),
                    RTRDocumentQualifierTransformer().write(documentQualifier).ifEmpty { null },
                    receiptReprintFlag
                )
            }

        fun toRTRTransactionStatusRequest(
            from: RetailerTransactionStatusRequest
        ) =
            with(from) {
                // RTRMessageReference takes category, service, device, sale and POI ids
                // positionally, and only the category needs conversion.
                RTRTransactionStatusRequest(
                    RTRMessageReference(
                        RTRMessageCategoryTransformer().read(messageReference.messageCategory),
                        messageReference.serviceId,
                        messageReference.deviceId,
                        messageReference.saleId,
                        messageReference.poiId
                    ),
                    RTRDocumentQualifierTransformer().read(documentQualifier),
                    receiptReprintFlag,
                )
            }
    }
}
