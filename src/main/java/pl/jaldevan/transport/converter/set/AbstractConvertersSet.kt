/*
 * Wraps a group of converters as a read-only Set and passes every Set member through to the
 * wrapped set. Lookups scan the converters in iteration order and return the first one whose
 * domain or retailer class matches. If none matches, they throw ConverterNotFoundException. plus
 * joins two sets into a new anonymous subclass.
 */
package pl.jaldevan.transport.converter.set

import kotlin.reflect.KClass

import pl.jaldevan.transport.converter.ConvertersSet
import pl.jaldevan.transport.converter.exception.ConverterNotFoundException
import pl.jaldevan.util.domain.Converter
import pl.jaldevan.util.domain.DomainMessage

abstract class AbstractConvertersSet(
    converters: Set<Converter<DomainMessage, out Any>>
) : Set<Converter<DomainMessage, out Any>>, ConvertersSet {

    /**
     * Generics are erased, so this unchecked cast changes only the static type. That lets the
     * converters that are found take and return Any.
     */
    @Suppress("UNCHECKED_CAST")
    protected val converters: Set<Converter<DomainMessage, Any>> = converters as Set<Converter<DomainMessage, Any>>

    override fun contains(element: Converter<DomainMessage, out Any>): Boolean {
        return converters.contains(element)
    }

    // A converter also matches messages whose type is a sealed subclass of its domain type.
    @Throws(ConverterNotFoundException::class)
    override fun <Type : DomainMessage> findByDomainMessageType(message: KClass<Type>): Converter<DomainMessage, Any> {
        // Only direct sealed subclasses count. For a sealed domainType A with subclass B, B
        // matches, but a subclass of B does not. A domainType that is not sealed matches only
        // itself.
        return firstOrNull {
            it.domainType == message || it.domainType.sealedSubclasses.contains(message)
        } ?: throw ConverterNotFoundException(this::class, message)
    }

    @Throws(ConverterNotFoundException::class)
    override fun findByRetailerMessageType(type: KClass<out Any>): Converter<DomainMessage, Any> {
        return firstOrNull {
            it.retailerType == type
        } ?: throw ConverterNotFoundException(this::class, type)
    }

    override fun containsAll(elements: Collection<Converter<DomainMessage, out Any>>): Boolean {
        return converters.containsAll(elements)
    }

    override val size: Int
        get() = converters.size

    override fun isEmpty(): Boolean {
        return converters.isEmpty()
    }

    override fun iterator(): Iterator<Converter<DomainMessage, Any>> {
        return converters.iterator()
    }

    operator fun plus(convertersSet: AbstractConvertersSet): AbstractConvertersSet {
        // Set + keeps the receiver's order, so the argument's converters are scanned first and win
        // when both sides match the same type. Equal converters appear only once.
        val set = (convertersSet.converters + converters)
        return object : AbstractConvertersSet(set) {}
    }

    override fun supportedDomainTypes(): Set<KClass<out DomainMessage>> {
        // toSet collapses a type that several converters share into a single entry.
        return map { it.domainType }.toSet()
    }

    override fun supportedRetailerTypes(): Set<KClass<out Any>> {
        return map { it.retailerType }.toSet()
    }
}
