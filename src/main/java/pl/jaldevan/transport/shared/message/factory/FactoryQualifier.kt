package pl.jaldevan.transport.shared.message.factory

import kotlin.reflect.KClass
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.QualifierValue
import org.koin.ext.fullName
import pl.jaldevan.transport.shared.message.DomainMessage

/**
 * Injection qualifier keyed by message arguments type and domain message type
 */
class FactoryQualifier(
    val argType: KClass<out MessageArguments>,
    val messageType: KClass<out DomainMessage>
) : Qualifier {
    /**
     * Built from both full class names, so each argument type and message type pair gives its own
     * key.
     */
    override val value: QualifierValue = "${argType.fullName}:${messageType.fullName}"
}
