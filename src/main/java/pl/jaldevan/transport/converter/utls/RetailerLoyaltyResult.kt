/*
 * Holds one loyalty account string, which has no default and is required.
 */
package pl.jaldevan.transport.converter.utls

internal data class RetailerLoyaltyResult (
        val loyaltyAccount: String
)
