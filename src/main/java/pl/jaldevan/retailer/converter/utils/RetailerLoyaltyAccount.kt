/*
 * Pairs a loyalty account ID with an optional brand. Conversion to and from RTRLoyaltyAccount
 * hands the ID to RetailerLoyaltyAccountID and copies the brand unchanged.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRLoyaltyAccount

data class RetailerLoyaltyAccount(
    val loyaltyAccountID: RetailerLoyaltyAccountID,
    val loyaltyBrand: String? = null,
) {
    companion object {
        fun fromRTRLoyaltyAccount(from: RTRLoyaltyAccount) = RetailerLoyaltyAccount(
            RetailerLoyaltyAccountID.fromRTRLoyaltyAccountID(from.loyaltyAccountId),
            from.loyaltyBrand,
        )

        /**
         * Can throw IllegalArgumentException if the ID holds a string the RTR transformers do not
         * recognise.
         */
        fun toRTRLoyaltyAccount(from: RetailerLoyaltyAccount) = RTRLoyaltyAccount(
            RetailerLoyaltyAccountID.toRTRLoyaltyAccountID(from.loyaltyAccountID),
            from.loyaltyBrand,
        )
    }
}
