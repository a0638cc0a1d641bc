package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRPOITransactionID

/**
 * Class which describes transaction Id which is uniquely  identifies a transaction
 */
data class RetailerTransactionId (
    val transactionId: String,
    val timestamp: String
) {
    /**
     * Passes both fields through unchanged and in the same order, with no validation.
     */
    fun toRTRPOITransactionID(): RTRPOITransactionID {
        return RTRPOITransactionID(transactionId, timestamp)
    }
}
