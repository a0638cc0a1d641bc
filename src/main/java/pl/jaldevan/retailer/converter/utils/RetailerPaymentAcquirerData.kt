/*
 * Maps RTR acquirer payment data onto this retailer data class field by field, covering the
 * merchant, acquirer POI, approval code and acquirer IDs.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRPaymentAcquirerData

data class RetailerPaymentAcquirerData(
    val merchantId: String,
    val acquirerPoiId: String,
    val acquirerTransactionId: RetailerTransactionId? = null,
    val approvalCode: String? = null,
    val acquirerId: String? = null
) {

    companion object {

        fun fromRTRPaymentAcquirerData(from: RTRPaymentAcquirerData) =
            from.run {
                RetailerPaymentAcquirerData(
                    merchantId = merchantID,
                    acquirerPoiId = acquirerPOIID,
                    acquirerTransactionId = acquirerTransactionID?.run {
                        RetailerTransactionId(transactionID, timeStamp)
                    },
                    approvalCode = approvalCode,
                    acquirerId = acquirerID
                )
            }
    }
}
