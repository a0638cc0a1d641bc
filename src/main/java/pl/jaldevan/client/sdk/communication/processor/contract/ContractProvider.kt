/*
 * Routes message conversion to the right contract. Domain messages are matched by domain type to
 * become raw messages, and raw messages are matched by raw type to become domain messages. A
 * domain message can also be mapped to another domain message through an inter-protocol contract.
 * Writer and reader lookups go straight to the raw provider. Only the inter-protocol path allows a
 * missing contract, returning null; the other paths rely on the delegate providers, which throw
 * ContractProviderException on a miss.
 */
package pl.jaldevan.client.sdk.communication.processor.contract

import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.protocol.converter.InterProtocolConversionContract
import pl.jaldevan.protocol.converter.RawReader
import pl.jaldevan.protocol.converter.RawWriter
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage

class ContractProvider(
    private val domainContractProvider: DomainContractProvider,
    private val rawContractProvider: RawContractProvider,
    private val interProtocolContractProvider: InterProtocolContractProvider
) {

    /**
     * Returns null rather than throwing when no inter-protocol contract accepts the message; the
     * provider has already logged that case, so callers must handle null themselves.
     */
    fun convertInterProtocol(message: DomainMessage): DomainMessage? {
        return interProtocolContractProvider.provide(message)
            ?.convert(message)
    }

    fun convertDomainMessage(message: DomainMessage): RawMessage {
        val request = ConversionContractRequest.DomainToRawConversionRequest(message)
        return provide(request).convertDomain(message)
    }

    fun convertRawMessage(message: RawMessage): DomainMessage {
        val request = ConversionContractRequest.RawToDomainConversionRequest(message)
        return provide(request).convertRaw(message)
    }

    fun findRawMessageWriter(message: RawMessage): RawWriter<RawMessage, RawMessage.Raw> {
        return rawContractProvider.findRawWriter(message)
    }

    fun findRawMessageReader(message: RawMessage.Raw): RawReader<RawMessage, RawMessage> {
        return rawContractProvider.findRawReader(message)
    }

    /**
     * The sealed request type makes this when exhaustive, so adding a request subtype forces a new
     * branch here; both branches yield the same Converter type, which the callers use in opposite
     * directions.
     */
    private fun provide(conversionContractRequest: ConversionContractRequest): Converter<DomainMessage, RawMessage> {
        return when (conversionContractRequest) {
            is ConversionContractRequest.DomainToRawConversionRequest -> domainContractProvider.findDomainConversion(
                conversionContractRequest.domainMessage
            )
            is ConversionContractRequest.RawToDomainConversionRequest -> rawContractProvider.findRawConversion(
                conversionContractRequest.message
            )
        }
    }

    sealed interface ConversionContractRequest {

        class DomainToRawConversionRequest(val domainMessage: DomainMessage) : ConversionContractRequest

        class RawToDomainConversionRequest(val message: RawMessage) : ConversionContractRequest
    }
}
