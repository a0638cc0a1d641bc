/*
 * Copies RTRSaleData into a RetailerSaleData. It rebuilds the sale transaction id from its ID and
 * timestamp, and passes the reference, language and operator values through unchanged.
 */
package pl.jaldevan.transport.converter.utls

import pl.jaldevan.nexo.retailerapi.RTRSaleData
import pl.jaldevan.nexo.retailerapi.RTRTokenRequestedTypeTransformer
import pl.jaldevan.retailer.converter.utils.RetailerTransactionId

data class RetailerSaleData (
    val saleTransactionID: RetailerTransactionId,

    val saleReferenceID: String? = null,

    val tokenRequestedType: String? = null,

    val operatorLanguage: String? = null,

    val operatorId: String? = null
        ){

    companion object {
        fun fromRTRSaleData(from: RTRSaleData): RetailerSaleData {
            return RetailerSaleData(
                saleTransactionID = RetailerTransactionId(from.saleTransactionID.transactionID, from.saleTransactionID.timeStamp),
                saleReferenceID = from.saleReferenceID,
                tokenRequestedType = RTRTokenRequestedTypeTransformer().write(from.tokenRequestedType).takeIf { it.isNotEmpty() },
                operatorLanguage = from.operatorLanguage,
                operatorId = from.operatorId
            )
        }
    }
}
