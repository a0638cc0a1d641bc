/*
 * Builds a domain card-acquisition transaction from the raw RTRCardAcquisitionTransaction; only
 * this raw-to-domain direction exists, and every field defaults to null.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionTransaction
import pl.jaldevan.retailer.extensions.toDomain
import pl.jaldevan.util.domain.loyalty.LoyaltyHandlingType

data class RetailerCardAcquisitionTransaction(
    val customerLanguage: String? = null,
    val loyaltyHandlingType: LoyaltyHandlingType? = null,
    val forcedEntryMode: List<RetailerForcedEntryMode>? = null
) {
    companion object {
        /**
         * Nulls pass through: a missing loyaltyHandling or forceEntryMode gives null, while an
         * empty mode list maps to an empty list, not null.
         */
        fun fromRTRCardAcquisitionTransaction(from: RTRCardAcquisitionTransaction) =
            RetailerCardAcquisitionTransaction(
                customerLanguage = from.customerLanguage,
                loyaltyHandlingType = from.loyaltyHandling?.toDomain(),
                forcedEntryMode = from.forceEntryMode?.map { RetailerForcedEntryMode.fromRTRForcedEntryMode(it) }
            )
    }
}
