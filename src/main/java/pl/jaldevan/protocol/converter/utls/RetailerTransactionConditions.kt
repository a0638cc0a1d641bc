/*
 * Converts an optional RTRTransactionConditions into RetailerTransactionConditions, writing its
 * loyalty handling as a string through the transformer.
 */
package pl.jaldevan.protocol.converter.utls

import pl.jaldevan.nexo.retailerapi.RTRLoyaltyHandlingTransformer
import pl.jaldevan.nexo.retailerapi.RTRTransactionConditions

data class RetailerTransactionConditions(
    val loyaltyHandling: String? = null) {
    companion object {
        fun fromRTRTransactionConditions(from: RTRTransactionConditions?): RetailerTransactionConditions? {
            return from?.let {
                // An empty written string is stored as null, so an empty value and an absent one
                // look the same; a null input gives null.
                val loyalty = RTRLoyaltyHandlingTransformer().write(it.loyaltyHandling).run {
                    if (length == 0) null else this
                }
                RetailerTransactionConditions(loyalty)
            }
        }
    }
}
