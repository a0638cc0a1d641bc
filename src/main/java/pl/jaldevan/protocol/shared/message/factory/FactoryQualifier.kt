/*
 * Koin qualifier that names a factory by the pair of argument class and domain message class it
 * serves.
 */
package pl.jaldevan.protocol.shared.message.factory

import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import pl.jaldevan.protocol.shared.message.DomainMessage
import kotlin.reflect.KClass

class FactoryQualifier(
    val argType: KClass<out MessageArguments>,
    val messageType: KClass<out DomainMessage>
) : Qualifier {
    /**
     * Joins both full class names with a colon, so the key differs whenever either class differs.
     */
    override val value: String = "${argType.getFullName()}:${messageType.getFullName()}"
}
