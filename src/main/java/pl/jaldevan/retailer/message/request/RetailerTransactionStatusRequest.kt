/*
 * Maps a transaction status request between the RTR form and the internal Retailer form. The
 * message reference is converted field by field, and the document qualifier passes through
 * RTRDocumentQualifierTransformer as a string. The receipt reprint flag is copied unchanged in
 * both directions.
 */
package pl.jaldevan.retailer.message.request

import pl.jaldevan.nexo.retailerapi.RTRDocumentQualifierTransformer
import pl.jaldevan.nexo.retailerapi.RTRMessageCategoryTransformer
import pl.jaldevan.nexo.retailerapi.RTRMessageReference
import pl.jaldevan.nexo.retailerapi.RTRTransactionStatusRequest
import pl.jaldevan.protocol.converter.utls.RetailerMessageReference
import pl.jaldevan.retailer.RetailerRequest

data class RetailerTransactionStatusRequest(
    val messageReference: RetailerMessageReference,
    val documentQualifier: String? = null,
    val receiptReprintFlag: Boolean? = null
) : RetailerRequest {
    companion object {
        /**
         * The qualifier is written to its string form, and an empty result is stored as null. This
         * way the Retailer side holds either a non-empty string or null.
         */
        fun fromRTRTransactionStatusRequest(from: RTRTransactionStatusRequest): RetailerTransactionStatusRequest =
            RetailerTransactionStatusRequest(
                messageReference = RetailerMessageReference.fromRTRMessageReference(from.messageReference),
                documentQualifier = RTRDocumentQualifierTransformer().write(from.documentQualifier)
                    .let { if (it.isEmpty()) null else it },
                receiptReprintFlag = from.receiptReprintFlag
            )

        /**
         * The message category string is read back into its RTR value through
         * RTRMessageCategoryTransformer, while the service, device, sale and POI ids are copied
         * directly.
         */
        fun toRTRTransactionStatusRequest(from: RetailerTransactionStatusRequest): RTRTransactionStatusRequest =
            RTRTransactionStatusRequest(
                messageReference = RTRMessageReference(
                    messageCategory = RTRMessageCategoryTransformer().read(from.messageReference.messageCategory),
                    serviceId = from.messageReference.serviceId,
                    deviceId = from.messageReference.deviceId,
                    saleId = from.messageReference.saleId,
                    poiId = from.messageReference.poiId
                ),
                documentQualifier = RTRDocumentQualifierTransformer().read(from.documentQualifier),
                receiptReprintFlag = from.receiptReprintFlag
            )
    }
}
