/*
 * Maps loyalty handling between the API enum and the domain type in both directions.
 */
package pl.jaldevan.retailer.extensions

import pl.jaldevan.nexo.retailerapi.RTRLoyaltyHandling
import pl.jaldevan.util.domain.loyalty.LoyaltyHandlingType

/**
 * Only FORBIDDEN and ALLOWED map across; any other API value becomes null, so callers must handle
 * a missing domain value.
 */
internal fun RTRLoyaltyHandling.toDomain(): LoyaltyHandlingType? = when (this) {
    RTRLoyaltyHandling.FORBIDDEN -> LoyaltyHandlingType.FORBIDDEN
    RTRLoyaltyHandling.ALLOWED -> LoyaltyHandlingType.ALLOWED
    else -> null
}

/**
 * This when has no else branch, so it must cover every domain value, and adding a new one breaks
 * compilation here.
 */
internal fun LoyaltyHandlingType.toRTR(): RTRLoyaltyHandling = when (this) {
    LoyaltyHandlingType.ALLOWED -> RTRLoyaltyHandling.ALLOWED
    LoyaltyHandlingType.FORBIDDEN -> RTRLoyaltyHandling.FORBIDDEN
}
