/*
 * Converts lists of loyalty results between the RTR API type and this retailer data class in both
 * directions, passing each element's account to the matching RetailerLoyaltyAccount converter.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRLoyaltyResult

data class RetailerLoyaltyResult(
    val loyaltyAccount: RetailerLoyaltyAccount
) {

    companion object {

        /**
         * map keeps element order and gives an empty list for empty input; the per-element
         * converters are private, so outside callers use only the list forms.
         */
        fun fromRTRLoyaltyResultList(from: List<RTRLoyaltyResult>) =
            from.map(RetailerLoyaltyResult::fromRTRLoyaltyResult)

        private fun fromRTRLoyaltyResult(from: RTRLoyaltyResult) =
            from.run {
                RetailerLoyaltyResult(
                    loyaltyAccount = RetailerLoyaltyAccount.fromRTRLoyaltyAccount(loyaltyAccount)
                )
            }

        fun toRTRLoyaltyResultList(from: List<RetailerLoyaltyResult>) =
            from.map(RetailerLoyaltyResult::toRTRLoyaltyResult)

        private fun toRTRLoyaltyResult(from: RetailerLoyaltyResult) =
            from.run {
                RTRLoyaltyResult(
                    loyaltyAccount = RetailerLoyaltyAccount.toRTRLoyaltyAccount(loyaltyAccount)

                )
            }
    }
}
