/*
 * Converts lists of transaction totals between the retailer API type and this class, which holds
 * the payment instrument type as a string. The public list methods pass each element through
 * private per-item converters, which use RTRPaymentInstrumentTypeTransformer's write and read.
 * Converting to the API type throws for a string that cannot be mapped, so one bad element fails
 * the whole list.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRPaymentInstrumentTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRTransactionTotals

/**
 * Class containing information about transaction totals per payment method
 */
data class RetailerTransactionTotals(
    /**
     * Allowed values:
     *  [PaymentInstrumentType.CHECK]
     *  [PaymentInstrumentType.ECASH]
     *  [PaymentInstrumentType.PAYMENT_CARD]
     */
    val paymentInstrumentType: String
) {
    companion object {
       private fun formRTRTransactionTotals(from: RTRTransactionTotals): RetailerTransactionTotals {
            return RetailerTransactionTotals(
                RTRPaymentInstrumentTypeTransformer().write(from.paymentInstrumentType)
            )
        }

        @Throws(IllegalArgumentException::class)
        private fun toRTRTransactionTotals(from: RetailerTransactionTotals): RTRTransactionTotals {
            val paymentInstrumentType = RTRPaymentInstrumentTypeTransformer().read(from.paymentInstrumentType)
            // A null result from read is rejected here rather than passed to RTRTransactionTotals.
            if (paymentInstrumentType == null) {
                throw IllegalArgumentException("paymentInstrumentType must be a value from  RTRPaymentInstrumentType")
            }
            return RTRTransactionTotals(
                paymentInstrumentType
            )
        }

        fun fromRTRTransactionTotalsList(from: List<RTRTransactionTotals>) : List<RetailerTransactionTotals> {
            return from.map { formRTRTransactionTotals(it) }
        }

        fun toRTRTransactionTotalsList(from: List<RetailerTransactionTotals>) : List<RTRTransactionTotals> {
            // The map stops at the first element that throws, and no partial list is returned.
            return from.map { toRTRTransactionTotals(it) }
        }
    }
}
