/*
 * Converts sponsored merchant data both ways between this local record and the nexo retailer API
 * type, passing the same five fields in constructor order, so a round trip keeps every value.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRSponsoredMerchant

/**
 * Only address may be null; the other four fields must be present.
 */
data class RetailerSponsoredMerchant(val commonName: String, val countryCode: String, val merchantCategoryCode: String, val registeredIdentifier: String, val address: String?) {
    fun toRTRSponsoredMerchant(): RTRSponsoredMerchant {
        return RTRSponsoredMerchant(commonName, countryCode, merchantCategoryCode, registeredIdentifier, address)
    }

    companion object {
        fun fromRTRSponsoredMerchant(merchant: RTRSponsoredMerchant): RetailerSponsoredMerchant {
            return RetailerSponsoredMerchant(
                merchant.commonName,
                merchant.countryCode,
                merchant.merchantCategoryCode,
                merchant.registeredIdentifier,
                merchant.address
            )
        }
    }
}
