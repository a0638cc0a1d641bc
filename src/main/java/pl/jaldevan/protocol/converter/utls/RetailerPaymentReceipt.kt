/*
 * Converts payment receipt lists between the retailer API type and a local data class that holds
 * the document qualifier as a string. Reading from the API keeps one receipt per input and stores
 * the qualifier's value. Writing back parses that string with the qualifier transformer. Output
 * content goes through OutputContent's own converters in both directions, and a null list gives
 * null either way.
 */
package pl.jaldevan.protocol.converter.utls

import pl.jaldevan.nexo.retailerapi.RTRDocumentQualifierTransformer
import pl.jaldevan.nexo.retailerapi.RTRPaymentReceipt
import pl.jaldevan.retailer.message.request.display.OutputContent

data class RetailerPaymentReceipt(
    val outputContent: OutputContent,
    val documentQualifier: String,
    val integratedPrintFlag: Boolean? = null,
    val requiredSignatureFlag: Boolean? = null
) {

    companion object {

        fun fromRTRPaymentReceiptList(from: List<RTRPaymentReceipt>?): List<RetailerPaymentReceipt>? {
            return from?.map { fromRTRPaymentReceipt(it) }
        }

        private fun fromRTRPaymentReceipt(from: RTRPaymentReceipt): RetailerPaymentReceipt {
            return RetailerPaymentReceipt(
                outputContent = OutputContent.fromRTROutputContent(from.outputContent),
                documentQualifier = from.documentQualifier.value,
                integratedPrintFlag = from.integratedPrintFlag,
                requiredSignatureFlag = from.requiredSignatureFlag
            )
        }

        fun toRTRPaymentReceiptList(from: List<RetailerPaymentReceipt>?): List<RTRPaymentReceipt>? {
            // mapNotNull is what turns a null from toRTRPaymentReceipt into a missing entry, so
            // three receipts with one unparsable qualifier come back as two; an empty list stays
            // empty.
            return from?.mapNotNull {
                toRTRPaymentReceipt(it)
            }
        }

        // Receipts whose document qualifier can't be parsed are dropped
        private fun toRTRPaymentReceipt(from: RetailerPaymentReceipt): RTRPaymentReceipt? {
            return RTRDocumentQualifierTransformer()
                .read(from.documentQualifier)?.let { qualifier ->
                    return RTRPaymentReceipt(
                        outputContent = OutputContent.toRTROutputContent(from.outputContent),
                        documentQualifier = qualifier,
                        integratedPrintFlag = from.integratedPrintFlag,
                        requiredSignatureFlag = from.requiredSignatureFlag
                    )
                }
        }
    }

}
