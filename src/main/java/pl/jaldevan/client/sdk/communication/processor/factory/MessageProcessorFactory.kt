package pl.jaldevan.client.sdk.communication.processor.factory

import pl.jaldevan.client.sdk.communication.processor.AnalyzeDomainMessage
import pl.jaldevan.client.sdk.communication.processor.DomainToRaw
import pl.jaldevan.client.sdk.communication.processor.RawToDomain
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.retailer.RetailerProtocol
import pl.jaldevan.util.domain.Interceptor

/** Builds the processors of the message pipelines from the protocol's conversion contract. */
internal class MessageProcessorFactory(private val protocol: RetailerProtocol) {
    fun createAnalyzer(interceptor: Interceptor<DomainMessage>) = AnalyzeDomainMessage(interceptor)

    fun createDomainToRaw() = DomainToRaw(protocol.contract.rawToDomainConverter, protocol.contract.rawWriter)

    fun createRawToDomain() = RawToDomain(protocol.contract.rawReader, protocol.contract.rawToDomainConverter)
}
