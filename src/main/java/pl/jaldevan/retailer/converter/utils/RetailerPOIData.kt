/*
 * Builds retailer POI data from RTR POI data by copying the POI transaction's ID and timestamp
 * into a RetailerTransactionId.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRPOIData

data class RetailerPOIData(
    val poiTransactionId: RetailerTransactionId,
    val poiReconciliationId: String? = null
) {

    companion object {

        fun fromRTRPOIData(from: RTRPOIData) =
            from.run {
                // poiReconciliationId is not passed, so it keeps its null default.
                RetailerPOIData(
                    poiTransactionId = RetailerTransactionId(
                        poiTransactionId.transactionID,
                        poiTransactionId.timeStamp
                    )
                )
            }
    }
}
