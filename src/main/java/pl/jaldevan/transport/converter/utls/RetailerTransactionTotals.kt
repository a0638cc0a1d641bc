/*
 * Converts transaction totals between the retailer-API type and a local form holding the payment
 * instrument type as a string. Each direction maps a list element by element, using a new
 * RTRPaymentInstrumentTypeTransformer to write the type to text or read it back.
 */
package pl.jaldevan.transport.converter.utls

import pl.jaldevan.nexo.retailerapi.RTRPaymentInstrumentTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRTransactionTotals

data class RetailerTransactionTotals(
    val paymentInstrumentType: String
) {

    companion object {

        fun toRTRTransactionTotalsList(from: List<RetailerTransactionTotals>): List<RTRTransactionTotals> {
            return from.map { toRTRTransactionTotals(it) }
        }

        fun fromRTRTransactionTotalsList(from: List<RTRTransactionTotals>): List<RetailerTransactionTotals> {
            return from.map {
                formRTRTransactionTotals(it)
            }
        }

        private fun formRTRTransactionTotals(from: RTRTransactionTotals): RetailerTransactionTotals {
            return RetailerTransactionTotals(
                paymentInstrumentType = RTRPaymentInstrumentTypeTransformer().write(from.paymentInstrumentType)
            )
        }

        private fun toRTRTransactionTotals(from: RetailerTransactionTotals): RTRTransactionTotals {
            // When read returns null for the string, an IllegalArgumentException is thrown, so one
            // unreadable type fails the whole list conversion.
            return RTRTransactionTotals(
                paymentInstrumentType = RTRPaymentInstrumentTypeTransformer().read(from.paymentInstrumentType) ?: throw IllegalArgumentException("paymentInstrumentType must be a value from  RTRPaymentInstrumentType")
            )
        }
    }
}
