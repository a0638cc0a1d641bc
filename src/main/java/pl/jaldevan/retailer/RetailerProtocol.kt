/*
 * Binds the retailer configuration, the validators keyed by message class and the conversion
 * contract into one Protocol over RetailerRawMessageType raw messages and DomainMessage domain
 * messages. Runtime storage falls back to ProtocolRuntimeStorage.default when none is passed, and
 * the class adds no logic beyond these fields.
 */
package pl.jaldevan.retailer

import kotlin.reflect.KClass
import pl.jaldevan.protocol.Protocol
import pl.jaldevan.protocol.analyze.DomainMessageValidator
import pl.jaldevan.protocol.converter.InterProtocolConversionContract
import pl.jaldevan.protocol.runtime.ProtocolRuntimeStorage
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.conversion.contract.RetailerConversionContract
import pl.jaldevan.retailer.message.RetailerRawMessageType
import pl.jaldevan.util.coroutine.Transformer

/**
 * This is implementation of entire retailer protocol
 *
 * @see Protocol base interface
 */
class RetailerProtocol(
    override val configuration: RetailerConfiguration,
    override val validators: Map<KClass<out DomainMessage>, DomainMessageValidator<out DomainMessage>>,
    override val contract: RetailerConversionContract,
    override val runtimeStorage: ProtocolRuntimeStorage = ProtocolRuntimeStorage.default
) : Protocol<RetailerRawMessageType, DomainMessage> {

    /**
     * Empty, so no conversions to or from other protocols are declared for retailer messages.
     */
    override val interProtocolConversions: List<InterProtocolConversionContract<DomainMessage, DomainMessage>> =
        listOf()

    /**
     * Empty, so no message transformations are registered.
     */
    override val messageTransformations: List<Transformer.TransformationContract> = listOf()
}
