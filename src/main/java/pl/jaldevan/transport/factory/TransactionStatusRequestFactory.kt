/*
 * Builds a transaction-status request from a domain MessageReference.
 */
package pl.jaldevan.transport.factory

import pl.jaldevan.transport.converter.utls.RetailerMessageReference
import pl.jaldevan.transport.domain.request.RetailerTransactionStatusRequest
import pl.jaldevan.util.domain.transactionStatus.MessageReference

class TransactionStatusRequestFactory : DomainRequestFactory<RetailerTransactionStatusRequest> {
    fun create(messageReference: MessageReference): RetailerTransactionStatusRequest {
        // Only messageCategory is taken from the domain reference; the retailer reference gets no
        // other value here.
        val retailerMessageReference = RetailerMessageReference(
            messageCategory = messageReference.messageCategory,
        )
        return RetailerTransactionStatusRequest(
            messageReference = retailerMessageReference,
        )
    }
}
