/*
 * Looks up the writer, reader or raw-to-domain converter of the first contract whose rawType
 * accepts a raw message's runtime type. All three lookups share the same matching rule, so for a
 * fixed contract list they settle on the same contract for a given message. A miss logs every
 * contract and throws ContractProviderException with an info text specific to the lookup.
 */
package pl.jaldevan.client.sdk.communication.processor.contract

import pl.jaldevan.protocol.converter.ConversionContract
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.protocol.converter.RawReader
import pl.jaldevan.protocol.converter.RawWriter
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage

class RawContractProvider(
    private val contracts: List<ConversionContract>
) : ContractProviderUtil() {

    fun findRawWriter(message: RawMessage): RawWriter<RawMessage, RawMessage.Raw> {
        contracts.find { contract -> contract.rawToDomainConverter.rawType.isInstance(message) }
            ?.let { contract -> return contract.rawWriter }
        throwContractNotFound(message, "Raw writer not found")
    }

    fun findRawReader(message: RawMessage): RawReader<RawMessage, RawMessage> {
        contracts.find { contract -> contract.rawToDomainConverter.rawType.isInstance(message) }
            ?.let { contract -> return contract.rawReader }
        throwContractNotFound(message, "Raw Reader not found")
    }

    fun findRawConversion(message: RawMessage): Converter<DomainMessage, RawMessage> {
        contracts.find { contract -> contract.rawToDomainConverter.rawType.isInstance(message) }
            ?.let { contract -> return contract.rawToDomainConverter }
        throwContractNotFound(message, "RawToDomain converter not found")
    }

    /**
     * Declared as returning Nothing, which lets each finder end with this call instead of a return
     * value.
     */
    private fun throwContractNotFound(message: RawMessage, additionalInfo: String): Nothing {
        logException(contracts)
        throw ContractProviderException(message, additionalInfo)
    }
}
