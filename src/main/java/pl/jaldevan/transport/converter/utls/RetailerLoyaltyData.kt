/*
 * Holds an optional loyalty amount as text, null by default.
 */
package pl.jaldevan.transport.converter.utls

internal data class RetailerLoyaltyData(
   val loyaltyAmount: String? = null
)
