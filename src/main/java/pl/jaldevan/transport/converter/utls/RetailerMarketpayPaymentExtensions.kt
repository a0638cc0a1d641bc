/*
 * Keeps only the merchant option from MarketpayPaymentExtensions. Conversion runs one way, from
 * the library type.
 */
package pl.jaldevan.transport.converter.utls

import pl.jaldevan.nexo.retailerapi.MarketpayPaymentExtensions

internal data class RetailerMarketpayPaymentExtensions(
        val merchantOption: String? = null
) {
    companion object {
        /**
         * The source parameter is non-null, and merchantOption may still be null.
         */
        fun fromMarketpayPaymentExtensions(from: MarketpayPaymentExtensions): RetailerMarketpayPaymentExtensions {
            return RetailerMarketpayPaymentExtensions(
                    merchantOption = from.merchantOption
            )
        }
    }
}
