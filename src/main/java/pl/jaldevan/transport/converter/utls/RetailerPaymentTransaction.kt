/*
 * Converts an RTRPaymentTransaction into a RetailerPaymentTransaction by handing each field to the
 * matching Retailer converter's companion factory. Only amountsReq is required, and the other
 * fields default to null.
 */
package pl.jaldevan.transport.converter.utls

import pl.jaldevan.nexo.retailerapi.RTRPaymentTransaction
import pl.jaldevan.retailer.converter.utils.RetailerSaleItem

data class RetailerPaymentTransaction(

    val amountsReq: RetailerAmountsReq,

    val originalPoiTransaction: RetailerOriginalPoiTransactionPayment? = null,

    val transactionConditions: RetailerTransactionConditions? = null,

    val saleItem: List<RetailerSaleItem>? = null

        ) {
    companion object {
        fun fromRTRPaymentTransaction(from: RTRPaymentTransaction): RetailerPaymentTransaction {
            return RetailerPaymentTransaction(
                amountsReq = from.amountsReq.let { RetailerAmountsReq.fromRTRAmountsReq(it) },
                originalPoiTransaction = from.originalPoiTransaction.let { RetailerOriginalPoiTransactionPayment.fromRTROriginalPoiTransactionPayment(it) },
                transactionConditions = from.transactionConditions.let { RetailerTransactionConditions.fromRTRTransactionConditions(it) },
                saleItem = RetailerSaleItem.fromListRTRSaleItem(from.saleItem)
            )
        }
    }

}
