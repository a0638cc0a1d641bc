/*
 * Declares what a protocol exposes: its configuration, a conversion contract, conversions to other
 * protocols, and validators looked up by domain message class.
 */
package pl.jaldevan.transport.protocol

import kotlin.reflect.KClass
import pl.jaldevan.transport.analyze.DomainMessageValidator
import pl.jaldevan.transport.converter.ConversionContract
import pl.jaldevan.transport.converter.InterProtocolConversionContract
import pl.jaldevan.transport.shared.message.DomainMessage
import pl.jaldevan.transport.shared.message.RawMessage
import pl.jaldevan.util.configuration.ProtocolConfiguration

interface Protocol<Raw : RawMessage, Domain : DomainMessage> {
    val configuration: ProtocolConfiguration
    val contract: ConversionContract
    val interProtocolConversions: List<InterProtocolConversionContract<DomainMessage, DomainMessage>>
    /**
     * Values are out-projected, so fetching a validator by class gives no compile-time link
     * between the key and the validator's message type.
     */
    val validators: Map<KClass<out DomainMessage>, DomainMessageValidator<out DomainMessage>>
}
