/*
 * Copies the sale capabilities string from a nexo terminal data object into a local record, which
 * defaults that field to null.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRSaleTerminalData

data class RetailerSaleTerminalData(
    val saleCapabilities: String? = null
) {

    companion object {
        fun fromRTRSaleTerminalData(from: RTRSaleTerminalData) =
            RetailerSaleTerminalData(
                from.saleCapabilities
            )
    }
}
