/*
 * Turns status-request arguments into a RetailerTransactionStatusRequest whose only content is a
 * message reference naming the transaction to query.
 */
package pl.jaldevan.retailer.factory.status

import pl.jaldevan.protocol.converter.utls.RetailerMessageReference
import pl.jaldevan.protocol.shared.message.factory.DomainRequestFactory
import pl.jaldevan.retailer.factory.RetailerMessageArguments
import pl.jaldevan.retailer.message.request.RetailerTransactionStatusRequest

class TransactionStatusRequestFactory :
    DomainRequestFactory<RetailerTransactionStatusRequest, RetailerMessageArguments.StatusRequestMessageArguments> {

    /**
     * A new RetailerMessageReference is built from the argument's reference field by field, and
     * only the category, service, device, sale and POI IDs are carried over.
     */
    override fun create(arguments: RetailerMessageArguments.StatusRequestMessageArguments): RetailerTransactionStatusRequest =
        RetailerTransactionStatusRequest(
            messageReference = RetailerMessageReference(
                messageCategory = arguments.messageReference.messageCategory,
                serviceId = arguments.messageReference.serviceId,
                deviceId = arguments.messageReference.deviceId,
                saleId = arguments.messageReference.saleId,
                poiId = arguments.messageReference.poiId
            )
        )
}
