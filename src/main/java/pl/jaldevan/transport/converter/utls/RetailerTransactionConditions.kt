/*
 * Converts RTRTransactionConditions into a holder for its loyalty-handling value as text. A null
 * input gives a null result.
 */
package pl.jaldevan.transport.converter.utls

import pl.jaldevan.nexo.retailerapi.RTRLoyaltyHandlingTransformer
import pl.jaldevan.nexo.retailerapi.RTRTransactionConditions

data class RetailerTransactionConditions(

    val loyaltyHandling: String? = null

) {

    companion object {
        fun fromRTRTransactionConditions(from: RTRTransactionConditions?): RetailerTransactionConditions? {
            return from?.let { rtrtranscodi ->
                RetailerTransactionConditions(RTRLoyaltyHandlingTransformer().write(rtrtranscodi.loyaltyHandling).takeIf { it.isNotEmpty() })

            }
        }
    }

}
