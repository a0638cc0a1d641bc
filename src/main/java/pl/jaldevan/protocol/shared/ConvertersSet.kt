/*
 * Declares a set of converters between raw and domain messages. Its lookups pick one converter by
 * a domain message's class or by a raw class, and throw ConverterNotFoundException when nothing
 * matches.
 */
package pl.jaldevan.protocol.shared

import kotlin.reflect.KClass
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.protocol.converter.exception.ConverterNotFoundException
import pl.jaldevan.protocol.shared.message.DomainMessage

interface ConvertersSet<Raw: Any, Domain: DomainMessage> : Set<Converter<out Domain, out Raw>> {
    fun supportedDomainTypes(): Set<KClass<out Domain>>
    fun supportedRawTypes(): Set<KClass<out Raw>>
    @Throws(ConverterNotFoundException::class)
    fun <Type : DomainMessage> findByDomainMessageType(message: Type): Converter<Domain, Raw> {
        // isInstance also matches converters for supertypes; with several matches, find returns
        // the first in iteration order.
        return find { it.domainType.isInstance(message) } as Converter<Domain, Raw>?
            ?: throw ConverterNotFoundException(this::class, message::class)
    }
    @Throws(ConverterNotFoundException::class)
    fun findByRawMessageType(type: KClass<out Raw>): Converter<Domain, Raw> {
        // Raw types must be exactly equal, so a subclass of a registered raw type finds nothing.
        return find { it.rawType == type } as Converter<Domain, Raw>?
            ?: throw ConverterNotFoundException(this::class, type)
    }
}
