/*
 * Wraps the single sale-capabilities string of a retailer-API terminal record in a local data
 * class.
 */
package pl.jaldevan.transport.converter.utls

import pl.jaldevan.nexo.retailerapi.RTRSaleTerminalData

data class RetailerSaleTerminalData(
    val saleCapabilities: String? = null
) {
    companion object {
        /**
         * Copies the value as is, null included.
         */
        fun fromRTRSaleTerminalData(from: RTRSaleTerminalData): RetailerSaleTerminalData {
            return RetailerSaleTerminalData(
                saleCapabilities = from.saleCapabilities
            )
        }
    }
}
