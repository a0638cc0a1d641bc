/*
 * Converts transaction-status responses both ways between RetailerTransactionStatusResponse and
 * RTRTransactionStatusResponse; it keeps no state, and each override hands its argument straight
 * to the matching companion function on the domain response class.
 */
package pl.jaldevan.retailer.converter.transactionstatus

import pl.jaldevan.nexo.retailerapi.RTRTransactionStatusResponse
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.response.RetailerTransactionStatusResponse

class TransactionStatusResponseConverter : Converter<RetailerTransactionStatusResponse, RTRTransactionStatusResponse> {
    override val domainType = RetailerTransactionStatusResponse::class
    override val rawType = RTRTransactionStatusResponse::class

    override fun convertRaw(from: RTRTransactionStatusResponse) =
        RetailerTransactionStatusResponse.fromRTRTransactionStatusResponse(from)

    /**
     * The declared return type pins this direction to the raw RTRTransactionStatusResponse.
     */
    override fun convertDomain(from: RetailerTransactionStatusResponse): RTRTransactionStatusResponse =
        RetailerTransactionStatusResponse.toRTRTransactionStatusResponse(from)
}
