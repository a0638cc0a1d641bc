/*
 * Holds sale data on the retailer side and converts it to and from RTRSaleData. The token
 * requested type is kept here as a string and goes through RTRTokenRequestedTypeTransformer: read
 * on the way to RTR, write on the way back. The transaction ID is rebuilt from its two parts, and
 * a null sponsored merchant stays null in both directions.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRSaleData
import pl.jaldevan.nexo.retailerapi.RTRSaleTransactionID
import pl.jaldevan.nexo.retailerapi.RTRTokenRequestedTypeTransformer

data class RetailerSaleData(
        val saleTransactionID: RetailerTransactionId,
        val saleReferenceID: String? = null,
        val tokenRequestedType: String? = null,
        val operatorLanguage: String? = null,
        val sponsoredMerchant: RetailerSponsoredMerchant? = null,
        val operatorId: String? = null
) {

    /**
     * A new RTRSaleTransactionID is built from the ID and timestamp of saleTransactionID, so the
     * retailer-side object itself is not passed along.
     */
    fun toRTRSaleData() = RTRSaleData(
            saleTransactionID = RTRSaleTransactionID(saleTransactionID.transactionId, saleTransactionID.timestamp),
            saleReferenceID = saleReferenceID,
            tokenRequestedType = RTRTokenRequestedTypeTransformer().read(tokenRequestedType),
            operatorLanguage = operatorLanguage,
            sponsoredMerchant = sponsoredMerchant?.toRTRSponsoredMerchant(),
            operatorId = operatorId
    )

    companion object {
        fun fromRTRSaleData(from: RTRSaleData): RetailerSaleData {
            // Arguments are positional in constructor order, so adding a field to the class means
            // updating this list to match.
            return RetailerSaleData(
                    RetailerTransactionId(from.saleTransactionID.transactionID, from.saleTransactionID.timeStamp),
                    from.saleReferenceID,
                    // an empty token type is kept as null
                    RTRTokenRequestedTypeTransformer().write(from.tokenRequestedType).takeUnless { it.isEmpty() },
                    from.operatorLanguage,
                    from.sponsoredMerchant?.let { RetailerSponsoredMerchant.fromRTRSponsoredMerchant(it) },
                    from.operatorId
            )
        }
    }
}
