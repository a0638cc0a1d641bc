/*
 * Shared base for the domain and raw providers, giving them one way to log, at debug level, every
 * contract they hold just before a lookup failure is thrown.
 */
package pl.jaldevan.client.sdk.communication.processor.contract

import pl.jaldevan.protocol.converter.ConversionContract
import pl.jaldevan.util.logger.Logger

open class ContractProviderUtil {

    protected fun logException(contracts: List<ConversionContract>) {
        Logger.d("Exception info\nAvailable contracts:")
        contracts.forEach { contract ->
            Logger.d("${contract::class.java.name} ${contract.rawToDomainConverter.domainType}${contract.rawToDomainConverter.rawType}")
        }
    }
}
