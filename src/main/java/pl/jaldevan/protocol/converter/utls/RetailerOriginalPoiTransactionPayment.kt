/*
 * Wraps the retailer API original transaction payment, keeping only its initial transaction ID,
 * which is stored under the name saleID.
 */
package pl.jaldevan.protocol.converter.utls

import pl.jaldevan.nexo.retailerapi.RTROriginalPOITransactionPayment

data class RetailerOriginalPoiTransactionPayment(
    val saleID: String? = null
) {

    companion object {
        fun fromRTROriginalPoiTransactionPayment(from: RTROriginalPOITransactionPayment?): RetailerOriginalPoiTransactionPayment? {
            // A null source gives null rather than an object with a null field.
            return from?.let {
                RetailerOriginalPoiTransactionPayment(
                    saleID = from.initialPOITransactionID
                )
            }
        }
    }

}
