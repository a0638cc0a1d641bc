/*
 * Bundles what a protocol supplies at runtime: its configuration, a contract for reading, writing
 * and mapping raw messages to domain messages, conversions to other protocols, message
 * transformations, per-type validators and runtime storage.
 */
package pl.jaldevan.protocol

import kotlin.reflect.KClass
import pl.jaldevan.protocol.analyze.DomainMessageValidator
import pl.jaldevan.protocol.converter.ConversionContract
import pl.jaldevan.protocol.converter.InterProtocolConversionContract
import pl.jaldevan.protocol.runtime.ProtocolRuntimeStorage
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage
import pl.jaldevan.util.configuration.ProtocolConfiguration
import pl.jaldevan.util.coroutine.Transformer

/**
 * A [Protocol] will be fulfilled by following contracts/configs:
 * [ConversionContract], [messageTransformations(...)][Transformer.TransformationContract],
 * [validators][DomainMessageValidator]
 */
interface Protocol<Raw : RawMessage, Domain : DomainMessage> {
    val configuration: ProtocolConfiguration
    val contract: ConversionContract
    val interProtocolConversions: List<InterProtocolConversionContract<DomainMessage, DomainMessage>>
    val messageTransformations: List<Transformer.TransformationContract>
    /**
     * Validators are keyed by domain message class, but the value type is a wildcard, so the map
     * does not tie a key to a validator of that class.
     */
    val validators: Map<KClass<out DomainMessage>, DomainMessageValidator<out DomainMessage>>
    val runtimeStorage: ProtocolRuntimeStorage
}
