/*
 * Turns a flow of strings into a flow of domain messages, one output per input, by parsing each
 * string to its raw form and then converting that raw value to a domain message.
 */
package pl.jaldevan.client.sdk.communication.processor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pl.jaldevan.retailer.conversion.contract.RetailerConversionContract
import pl.jaldevan.transport.shared.message.DomainMessage

class RetailerToDomain(
    private val rawRetailerConverter: RetailerConversionContract.RetailerRawTypeConverter,
    private val domainRetailerConverter: RetailerConversionContract.RetailerRawDomainConverter,
) : MessageProcessor<String, DomainMessage> {
    override fun transformFlow(flow: Flow<String>): Flow<DomainMessage> {
        // The map is lazy: converters run only when the returned flow is collected, and an
        // exception from either one ends that collection.
        return flow.map {
            val rawMessage = rawRetailerConverter.parse(it)
            domainRetailerConverter.convertRaw(rawMessage)
        }
    }
}
