/*
 * Holds the sale ID of an original POI transaction cancellation, with a factory that builds it
 * from the retailer API type.
 */
package pl.jaldevan.transport.converter.utls

import pl.jaldevan.nexo.retailerapi.RTROriginalPOITransactionCancellation

data class RetailerOriginalPoiTransactionCancellation(val saleID: String? = null) {
    companion object {
        /**
         * Only saleID is taken over; it stays nullable, matching the constructor's null default.
         */
        fun fromRTROriginalPoiTransactionCancellation(from: RTROriginalPOITransactionCancellation): RetailerOriginalPoiTransactionCancellation {
            return RetailerOriginalPoiTransactionCancellation(
                saleID = from.saleID,
            )
        }
    }
}
