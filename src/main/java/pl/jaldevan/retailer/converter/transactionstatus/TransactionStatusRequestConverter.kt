/*
 * Converts transaction-status requests both ways between RetailerTransactionStatusRequest and
 * RTRTransactionStatusRequest; the class holds no state, and each override is a one-line call to a
 * companion function on the domain request class.
 */
package pl.jaldevan.retailer.converter.transactionstatus

import pl.jaldevan.nexo.retailerapi.RTRTransactionStatusRequest
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.request.RetailerTransactionStatusRequest

class TransactionStatusRequestConverter : Converter<RetailerTransactionStatusRequest, RTRTransactionStatusRequest> {
    override val domainType = RetailerTransactionStatusRequest::class
    override val rawType = RTRTransactionStatusRequest::class

    /**
     * Neither direction checks or copies fields itself, so any validation or failure comes from
     * the companion functions it calls.
     */
    override fun convertRaw(from: RTRTransactionStatusRequest) =
        RetailerTransactionStatusRequest.fromRTRTransactionStatusRequest(from)

    override fun convertDomain(from: RetailerTransactionStatusRequest): RTRTransactionStatusRequest =
        RetailerTransactionStatusRequest.toRTRTransactionStatusRequest(from)
}
