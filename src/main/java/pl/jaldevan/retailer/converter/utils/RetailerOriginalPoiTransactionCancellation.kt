/*
 * Builds a retailer cancellation record from an RTR original POI transaction, copying the sale ID
 * and wrapping the POI transaction's ID and timestamp.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTROriginalPOITransaction

data class RetailerOriginalPoiTransactionCancellation(
    val saleID: String? = null,
    val originaPoiTransactionId: RetailerTransactionId?
) {

    companion object {

        fun fromRTROriginalPoiTransactionCancellation(from: RTROriginalPOITransaction) =
            from.run {
                RetailerOriginalPoiTransactionCancellation(
                    saleID = saleID,
                    originaPoiTransactionId = RetailerTransactionId(
                        poiTransactionId?.transactionID!!,
                        poiTransactionId?.timeStamp!!
                    )
                )
            }
    }
}
