/*
 * Builds the abort request for a payment by filling its message reference from configuration and
 * the caller's arguments. The category is always payment, the service id is a fixed default, and
 * the abort reason is a fixed literal.
 */
package pl.jaldevan.retailer.factory.abort

import pl.jaldevan.nexo.retailerapi.RTRMessageCategory
import pl.jaldevan.protocol.consts.ProtocolConsts
import pl.jaldevan.protocol.converter.utls.RetailerMessageReference
import pl.jaldevan.protocol.shared.message.factory.DomainRequestFactory
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.factory.RetailerMessageArguments
import pl.jaldevan.retailer.message.request.RetailerAbortRequest

class AbortRequestFactory(
    private val configuration: RetailerConfiguration
) : DomainRequestFactory<RetailerAbortRequest, RetailerMessageArguments.AbortRequestMessageArguments> {
    override fun create(
        arguments: RetailerMessageArguments.AbortRequestMessageArguments
    ): RetailerAbortRequest {
        return RetailerAbortRequest(
            messageReference = RetailerMessageReference(
                messageCategory = RTRMessageCategory.PAYMENT.value,
                serviceId = ProtocolConsts.DEFAULT_SERVICE_ID,
                saleId = arguments.saleId ?: configuration.saleID,
                poiId = configuration.poiID
            ),
            abortReason = "App2AppABORT"
        )
    }
}
