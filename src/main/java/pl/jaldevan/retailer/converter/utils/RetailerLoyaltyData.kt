/*
 * Carries an optional loyalty amount string and at most one account ID, and converts to and from
 * RTRLoyaltyData.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRLoyaltyAmount
import pl.jaldevan.nexo.retailerapi.RTRLoyaltyData

data class RetailerLoyaltyData(
    val loyaltyAmount: String? = null,
    val loyaltyAccountID: RetailerLoyaltyAccountID? = null
) {
    companion object {
        fun fromRTRLoyaltyData(from: RTRLoyaltyData) = RetailerLoyaltyData(
            loyaltyAmount = from.loyaltyAmount?.amountValue,
            loyaltyAccountID = from.loyaltyAccountID?.firstOrNull()
                ?.let { RetailerLoyaltyAccountID.fromRTRLoyaltyAccountID(it) }
        )
    }

    fun toRTRLoyaltyData(): RTRLoyaltyData = RTRLoyaltyData(
        loyaltyAmount = loyaltyAmount?.let {
            // Sets only the amount value and leaves the other two amount fields null.
            RTRLoyaltyAmount(it, null, null)
        },
        loyaltyAccountID = loyaltyAccountID?.let {
            // Wraps the single ID back into a one-element list. This can throw
            // IllegalArgumentException from the ID conversion.
            listOf(RetailerLoyaltyAccountID.toRTRLoyaltyAccountID(it))
        }
    )
}
