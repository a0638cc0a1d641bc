/*
 * Converts an optional RTRPaymentData into the retailer-side RetailerPaymentData. The card
 * acquisition reference becomes a RetailerTransactionId, the payment type goes through
 * PaymentType, and each instrument entry goes through RetailerPaymentInstrumentData.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRPaymentData
import pl.jaldevan.retailer.message.payment.PaymentType

data class RetailerPaymentData(
    val cardAcquisitionReference: RetailerTransactionId? = null,
    val paymentInstrumentData: List<RetailerPaymentInstrumentData> = emptyList(),
    val paymentType: PaymentType? = null
) {
    companion object {
        /**
         * A null input gives null rather than an empty object. Inside run, the unqualified names
         * refer to the RTRPaymentData fields.
         */
        fun fromRTRPaymentData(paymentData: RTRPaymentData?): RetailerPaymentData? = paymentData?.run {
            RetailerPaymentData(
                cardAcquisitionReference = cardAcquisitionReference?.run {
                    RetailerTransactionId(transactionID, timeStamp)
                },
                paymentType = paymentType?.let { PaymentType.fromRTRPaymentType(it) },
                paymentInstrumentData = paymentInstrumentData?.map {
                    RetailerPaymentInstrumentData.fromRTRPaymentInstrumentData(
                        it
                    )
                } ?: emptyList()
            )
        }
    }
}
