/*
 * Holds the customer language taken from an RTR card acquisition transaction. Only the reading
 * direction from RTR exists here.
 */
package pl.jaldevan.transport.converter.utls

import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionTransaction

internal data class RetailerCardAcquisitionTransaction(
        val customerLanguage: String? = null
) {
    companion object {
        /**
         * Copies customerLanguage unchanged; every other field of the source is dropped.
         */
        fun fromRTRCardAcquisitionTransaction(from: RTRCardAcquisitionTransaction): RetailerCardAcquisitionTransaction {
            return RetailerCardAcquisitionTransaction(
                    customerLanguage = from.customerLanguage
            )
        }
    }
}
