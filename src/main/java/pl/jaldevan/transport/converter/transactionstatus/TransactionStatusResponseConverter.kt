/*
 * Converts transaction status responses both ways between RetailerTransactionStatusResponse and
 * RTRTransactionStatusResponse. The two type properties name the class pair handled. Each
 * direction delegates to a companion function on the domain response class, which holds the actual
 * field mapping.
 */
package pl.jaldevan.transport.converter.transactionstatus

import pl.jaldevan.nexo.retailerapi.RTRTransactionStatusResponse
import pl.jaldevan.transport.domain.response.RetailerTransactionStatusResponse
import pl.jaldevan.util.domain.Converter

internal class TransactionStatusResponseConverter : Converter<RetailerTransactionStatusResponse, RTRTransactionStatusResponse> {

    override val domainType = RetailerTransactionStatusResponse::class

    override val retailerType = RTRTransactionStatusResponse::class

    /**
     * Domain to retailer direction, mirroring convertRetailer below.
     */
    override fun convertDomain(from: RetailerTransactionStatusResponse): RTRTransactionStatusResponse =
            RetailerTransactionStatusResponse.toRTRTransactionStatusResponse(from)

    override fun convertRetailer(from: RTRTransactionStatusResponse): RetailerTransactionStatusResponse =
            RetailerTransactionStatusResponse.fromRTRTransactionStatusResponse(from)
}
