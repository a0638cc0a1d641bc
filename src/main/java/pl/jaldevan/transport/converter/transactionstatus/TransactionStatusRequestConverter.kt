/*
 * Converts transaction status requests both ways between the domain type
 * RetailerTransactionStatusRequest and the retailer API type RTRTransactionStatusRequest. The two
 * type properties name the class pair handled. Both conversions hand off to companion functions of
 * the domain class, so any change to the field mapping belongs there.
 */
package pl.jaldevan.transport.converter.transactionstatus

import pl.jaldevan.nexo.retailerapi.RTRTransactionStatusRequest
import pl.jaldevan.transport.domain.request.RetailerTransactionStatusRequest
import pl.jaldevan.util.domain.Converter

internal class TransactionStatusRequestConverter : Converter<RetailerTransactionStatusRequest, RTRTransactionStatusRequest> {

    override val domainType = RetailerTransactionStatusRequest::class

    override val retailerType = RTRTransactionStatusRequest::class

    /**
     * Domain to retailer direction; the converter itself holds no state.
     */
    override fun convertDomain(from: RetailerTransactionStatusRequest): RTRTransactionStatusRequest = RetailerTransactionStatusRequest.toRTRTransactionStatusRequest(from)

    override fun convertRetailer(from: RTRTransactionStatusRequest): RetailerTransactionStatusRequest = RetailerTransactionStatusRequest.fromRTRTransactionStatusRequest(from)
}
