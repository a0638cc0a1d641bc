/*
 * Builds a retailer-side payment transaction from an RTRPaymentTransaction by passing each part to
 * its own type's factory method. Only the amounts are required; the other three fields default to
 * null.
 */
package pl.jaldevan.protocol.converter.utls

import pl.jaldevan.nexo.retailerapi.RTRPaymentTransaction
import pl.jaldevan.retailer.converter.utils.RetailerSaleItem

data class RetailerPaymentTransaction(
    val amountsReq: RetailerAmountsReq,
    val originalPoiTransaction: RetailerOriginalPoiTransactionPayment? = null,
    val transactionConditions: RetailerTransactionConditions? = null,
    val saleItem: List<RetailerSaleItem>? = null) {

    companion object {
        /**
         * Arguments are positional, so their order must match the constructor: amounts, original
         * POI transaction, conditions, then sale items.
         */
        fun fromRTRPaymentTransaction(from: RTRPaymentTransaction) = RetailerPaymentTransaction(
            RetailerAmountsReq.fromRTRAmountsReq(from.amountsReq),
            RetailerOriginalPoiTransactionPayment.fromRTROriginalPoiTransactionPayment(from.originalPOITransaction),
            RetailerTransactionConditions.fromRTRTransactionConditions(from.transactionConditions),
            RetailerSaleItem.fromListRTRSaleItem(from.saleItem)
        )
    }
}
