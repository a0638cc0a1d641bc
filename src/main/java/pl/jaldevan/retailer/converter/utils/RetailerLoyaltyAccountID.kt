/*
 * Holds a loyalty account ID whose entry mode, identification type and identification support are
 * kept as strings. Each transformer's write turns an RTR value into a string, and its read parses
 * the string back. Converting from RTR never fails, but converting back rejects any string that
 * read cannot parse.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTREntryModeTransformer
import pl.jaldevan.nexo.retailerapi.RTRIdentificationSupportTransformer
import pl.jaldevan.nexo.retailerapi.RTRIdentificationTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRLoyaltyAccountID

data class RetailerLoyaltyAccountID(
    val entryMode: String,
    val identificationType: String,
    val identificationSupport: String,
    val loyaltyId: String,
) {
    companion object {
        fun fromRTRLoyaltyAccountID(from: RTRLoyaltyAccountID) = RetailerLoyaltyAccountID(
            RTREntryModeTransformer().write(from.entryMode),
            RTRIdentificationTypeTransformer().write(from.identificationType),
            RTRIdentificationSupportTransformer().write(from.identificationSupport),
            from.loyaltyId
        )

        /**
         * Arguments are evaluated in order, so entryMode is checked first. If several fields are
         * bad, only the first failure's exception is thrown.
         */
        @Throws(IllegalArgumentException::class)
        fun toRTRLoyaltyAccountID(from: RetailerLoyaltyAccountID) = RTRLoyaltyAccountID(
            RTREntryModeTransformer().read(from.entryMode)
                ?: throw IllegalArgumentException("entryMode must be a value from RTREntryMode"),
            RTRIdentificationTypeTransformer().read(from.identificationType)
                ?: throw IllegalArgumentException("identificationType must be a value from RTRIdentificationType"),
            from.loyaltyId,
            RTRIdentificationSupportTransformer().read(from.identificationSupport)
                ?: throw IllegalArgumentException("identificationSupport must be a value from RTRIdentificationSupport")
        )
    }
}
