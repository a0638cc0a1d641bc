/*
 * Selects the inter-protocol contract for a domain message by asking each contract whether it
 * should convert it. When none accepts, it logs a warning and then the class name of every
 * available contract.
 */
package pl.jaldevan.client.sdk.communication.processor.contract

import pl.jaldevan.protocol.converter.InterProtocolConversionContract
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.util.logger.Logger

class InterProtocolContractProvider(
    conversions: List<InterProtocolConversionContract<out DomainMessage, out DomainMessage>>
) {

    // Contracts are matched at runtime via shouldBeConverted, so they are treated uniformly here
    @Suppress("UNCHECKED_CAST")
    private val conversions = conversions as List<InterProtocolConversionContract<DomainMessage, DomainMessage>>

    fun provide(message: DomainMessage): InterProtocolConversionContract<DomainMessage, DomainMessage>? {
        // The first contract answering true wins, so list order matters when several accept the
        // same message; apply hands back the search result unchanged and only adds the log when it
        // is null.
        return conversions.find { contract -> contract.shouldBeConverted(message) }
            .apply {
                if (this == null) {
                    logInterProtocolConversionNotFound(message)
                }
            }
    }

    private fun logInterProtocolConversionNotFound(message: DomainMessage) {
        Logger.w("There is no inter-protocol converter found for $message")
        Logger.d("Available inter-protocol conversions:").also {
            conversions.forEach { contract -> Logger.d(contract::class.java.name) }
        }
    }
}
