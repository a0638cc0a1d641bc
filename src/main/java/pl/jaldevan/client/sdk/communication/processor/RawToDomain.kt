/*
 * Turns a flow of raw messages into bundles that pair each raw message with its domain form. Each
 * message is first parsed by the reader, then the parsed result is converted.
 */
package pl.jaldevan.client.sdk.communication.processor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pl.jaldevan.protocol.shared.message.RawMessage
import pl.jaldevan.retailer.conversion.contract.RetailerRawDomainConverter
import pl.jaldevan.retailer.conversion.contract.RetailerRawReader
import pl.jaldevan.retailer.message.RetailerRawMessageType

internal class RawToDomain(
    private val rawRetailerConverter: RetailerRawReader,
    private val domainRetailerConverter: RetailerRawDomainConverter,
) : RawToDomainMessageProcessor {
    override fun transformFlow(flow: Flow<RawMessage.Raw>): Flow<RawDomainBundle> {
        return flow.map { raw ->
            require(raw is RetailerRawMessageType.Raw) { "Message $raw could not be handled" }
            val parsedRaw = rawRetailerConverter.parse(type = raw)
            RawDomainBundle(
                raw = raw,
                domain = domainRetailerConverter.convertRaw(from = parsedRaw),
            )
        }
    }
}
