/*
 * Turns a flow of domain messages into a flow of strings, one output per input, by converting each
 * message to its raw form and then calling the writer's parse on that.
 */
package pl.jaldevan.client.sdk.communication.processor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pl.jaldevan.retailer.conversion.contract.RetailerConversionContract
import pl.jaldevan.transport.shared.message.DomainMessage

class DomainToRetailer(
    private val domainRetailerConverter: RetailerConversionContract.RetailerRawDomainConverter,
    private val rawRetailerConverter: RetailerConversionContract.RetailerRawTypeWriter,
) : MessageProcessor<DomainMessage, String> {
    override fun transformFlow(flow: Flow<DomainMessage>): Flow<String> {
        // The map is lazy: converters run only when the returned flow is collected, and an
        // exception from either one ends that collection.
        return flow.map {
            val rawMessage = domainRetailerConverter.convertDomain(it)
            rawRetailerConverter.parse(rawMessage)
        }
    }
}
