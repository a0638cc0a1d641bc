/*
 * Wraps a set of retailer converters so that it acts as a plain Set and also reports the domain
 * and raw classes it covers. Two sets merge with plus.
 */
package pl.jaldevan.retailer.converter.set

import kotlin.reflect.KClass

import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.protocol.shared.ConvertersSet
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.retailer.RetailerMessage

@Suppress("UNCHECKED_CAST")
open class RetailerConvertersSet(
    converters: Set<Converter<out RetailerMessage, out Any>>
) : ConvertersSet<Any, RetailerMessage>, Set<Converter<out RetailerMessage, out Any>> by converters {

    /**
     * This is an unchecked view of the same set with invariant type parameters, so domainType
     * comes out as KClass<RetailerMessage> without casting each element.
     */
    private val converters =
        converters as Set<Converter<RetailerMessage, Any>>

    /**
     * Returns the union of both sets with the argument's converters first; an equal converter is
     * kept only once.
     */
    operator fun plus(convertersSet: RetailerConvertersSet) =
        RetailerConvertersSet(convertersSet.converters + this.converters)

    override fun supportedDomainTypes(): Set<KClass<RetailerMessage>> {
        // Converters that share a domain class produce a single entry, so the result can be
        // smaller than the set.
        return converters.map { it.domainType }.toSet()
    }

    override fun supportedRawTypes(): Set<KClass<out Any>> {
        return converters.map { it.rawType }.toSet()
    }
}
