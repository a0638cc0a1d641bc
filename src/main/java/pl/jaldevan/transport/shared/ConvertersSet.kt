package pl.jaldevan.transport.shared

import kotlin.reflect.KClass
import pl.jaldevan.transport.converter.Converter
import pl.jaldevan.transport.converter.exception.ConverterNotFoundException
import pl.jaldevan.transport.shared.message.DomainMessage

/**
 * Generic interface for domain/raw messages conversion infrastructure
 */
interface ConvertersSet<Raw, Domain : DomainMessage> : Set<Converter<out Domain, out Raw>> {

    /**
     * Gives [Converter] object which can convert given type of domain
     * message into sufficient raw message subtype
     */
    @Suppress("UNCHECKED_CAST")
    fun <Type : DomainMessage> findByDomainMessageType(message: Type): Converter<Domain, Raw> = firstOrNull {
        // Matches by isInstance, so a converter for a supertype also accepts subclasses, and the
        // first match in iteration order wins. The raw lookup below needs an exact class match
        // instead. Either lookup throws ConverterNotFoundException when nothing matches.
        it.domainType.isInstance(message)
    } as Converter<Domain, Raw>? ?: throw ConverterNotFoundException(this::class, message::class)

    /**
     * Gives [Converter] object which can convert given type of raw
     * message into sufficient [DomainMessage] subtype
     */
    @Suppress("UNCHECKED_CAST")
    fun findByRawMessageType(type: KClass<out Raw & Any>): Converter<Domain, Raw> =
        firstOrNull { it.rawType == type } as Converter<Domain, Raw>? ?: throw ConverterNotFoundException(
            this::class,
            type
        )

    /**
     * Provides a type catalogue for all domain messages which are eligible for serialization
     */
    fun supportedDomainTypes(): Set<KClass<out Domain>>

    /**
     * Provides a type catalogue for all raw messages which are eligible for parsing
     */
    fun supportedRawTypes(): Set<KClass<out Raw>>
}
