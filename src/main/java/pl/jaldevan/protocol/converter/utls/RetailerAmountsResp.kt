/*
 * Mirrors the retailer API amounts response as a local data class and converts it in both
 * directions. Nothing is computed: each value is copied across by name. Only the cashback field
 * differs in spelling, cashbackAmount here and cashBackAmount on the API type. Only currency has a
 * default, null.
 */
package pl.jaldevan.protocol.converter.utls

import java.math.BigDecimal

import pl.jaldevan.nexo.retailerapi.RTRAmountsResp

data class RetailerAmountsResp(
    val authorizedAmount: String,
    val tipAmount: String?,
    val cashbackAmount: BigDecimal?,
    val totalFeesAmount: BigDecimal?,
    val totalRebatesAmount: BigDecimal?,
    val currency: String? = null
) {

    /**
     * Authorized and tip amounts stay strings while fees, rebates and cashback stay BigDecimal, so
     * no parsing or rounding happens here.
     */
    fun toRTRAmountResp(): RTRAmountsResp {
        return RTRAmountsResp(
            authorizedAmount = authorizedAmount,
            currency = currency,
            totalRebatesAmount = totalRebatesAmount,
            totalFeesAmount = totalFeesAmount,
            cashBackAmount = cashbackAmount,
            tipAmount = tipAmount
        )
    }

    companion object {
        fun fromRTRAmountResp(from: RTRAmountsResp): RetailerAmountsResp {
            return RetailerAmountsResp(
                authorizedAmount = from.authorizedAmount,
                currency = from.currency,
                tipAmount = from.tipAmount,
                cashbackAmount = from.cashBackAmount,
                totalRebatesAmount = from.totalRebatesAmount,
                totalFeesAmount = from.totalFeesAmount
            )
        }
    }

}
