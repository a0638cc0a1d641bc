/*
 * Finds the domain-to-raw converter for a domain message by testing the message against each
 * contract's domain type, and throws when none matches.
 */
package pl.jaldevan.client.sdk.communication.processor.contract

import pl.jaldevan.protocol.converter.ConversionContract
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage

class DomainContractProvider(
    private val contracts: List<ConversionContract>
) : ContractProviderUtil() {

    fun findDomainConversion(message: DomainMessage): Converter<DomainMessage, RawMessage> {
        // find takes the first contract whose domainType accepts the message, subclasses included
        // through isInstance, so list order decides between overlapping types; the early return
        // skips the throw.
        contracts.find { contract -> contract.rawToDomainConverter.domainType.isInstance(message) }
            ?.let { contract -> return contract.rawToDomainConverter }
        throwContractNotFound(message, "DomainToRaw converter not found")
    }

    private fun throwContractNotFound(message: DomainMessage, additionalInfo: String): Nothing {
        logException(contracts)
        throw ContractProviderException(message, additionalInfo)
    }
}
