package pl.jaldevan.client.sdk.communication.processor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.retailer.RetailerMessage
import pl.jaldevan.retailer.conversion.contract.RetailerRawDomainConverter
import pl.jaldevan.retailer.conversion.contract.RetailerRawWriter
import pl.jaldevan.retailer.message.RetailerRawMessageType

/**
 * Processor that converts domain messages to raw protocol messages.
 *
 * This processor takes a flow of domain messages and converts them using the provided
 * domain-to-raw converter, then writes the converted messages using the raw writer
 * to produce raw protocol messages.
 *
 * @param rawToDomainConverter The converter for transforming domain messages to raw message types
 * @param rawWriter The writer for converting converted message types to raw protocol messages
 */
internal class DomainToRaw(
    private val rawToDomainConverter: RetailerRawDomainConverter,
    private val rawWriter: RetailerRawWriter
) : DomainToRawMessageProcessor {

    /**
     * Transforms a flow of domain messages into raw protocol messages.
     *
     * On each domain message:
     * 1. Convert the domain message using the raw-to-domain converter (reverse conversion)
     * 2. Write the converted message using the raw writer to produce a [RetailerRawMessageType.Raw]
     *
     * @param flow The input flow of [DomainMessage] objects to process
     * @return A flow of [RetailerRawMessageType.Raw] objects
     */
    override fun transformFlow(flow: Flow<DomainMessage>): Flow<RetailerRawMessageType.Raw> {
        return flow.map {
            // Every domain message reaching this processor must be a RetailerMessage. Any other
            // type makes the cast throw ClassCastException, which ends collection of the whole
            // flow, not just that message.
            val converted = rawToDomainConverter.convertDomain(it as RetailerMessage)
            // Each input yields exactly one raw message, in input order. No filtering happens at
            // this step.
            rawWriter.write(converted)
        }
    }
}
