/*
 * Builds a retailer-side RetailerPaymentResult from an RTRPaymentResult. The nested instrument,
 * amounts and acquirer objects go through their own fromRTR converters, and the two flags are
 * copied unchanged.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRPaymentResult
import pl.jaldevan.protocol.converter.utls.RetailerAmountsResp

data class RetailerPaymentResult(
    val paymentInstrumentData: RetailerPaymentInstrumentData? = null,
    val amountsResp: RetailerAmountsResp? = null,
    val paymentAcquirerData: RetailerPaymentAcquirerData? = null,
    val merchantOverrideFlag: Boolean? = null,
    val onlineFlag: Boolean? = null
) {
    companion object {
        fun fromRTRPaymentResult(from: RTRPaymentResult): RetailerPaymentResult =
            RetailerPaymentResult(
                paymentInstrumentData = from.paymentInstrumentData?.run { RetailerPaymentInstrumentData.fromRTRPaymentInstrumentData(this) },
                amountsResp = from.amountsResp?.run { RetailerAmountsResp.fromRTRAmountResp(this) },
                paymentAcquirerData = from.paymentAcquirerData?.run { RetailerPaymentAcquirerData.fromRTRPaymentAcquirerData(this) },
                merchantOverrideFlag = from.merchantOverrideFlag,
                onlineFlag = from.onlineFlag
            )
    }
}
