/*
 * Holds an authorized amount and an optional currency as strings, built field by field from an
 * RTRAmountsResp through the companion factory.
 */
package pl.jaldevan.transport.converter.utls

import pl.jaldevan.nexo.retailerapi.RTRAmountsResp

/**
 * Contains the Amounts response information
 */
data class RetailerAmountsResp(val authorizedAmount: String, val currency: String? = null) {
    companion object {
        fun fromRTRAmountResp(from: RTRAmountsResp) = RetailerAmountsResp(
                from.authorizedAmount,
                from.currency)
    }
}
