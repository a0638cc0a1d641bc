/*
 * Contract for finding a Converter by domain message class or by retailer message class, and for
 * listing the classes it covers. Both lookups declare ConverterNotFoundException for a class with
 * no match. Each lookup returns the converter widened to Converter<DomainMessage, Any>, so callers
 * cast the message they pass in. The companion supplies the request set, the response set, or both
 * joined together, and holds Koin qualifiers to name each choice.
 */
package pl.jaldevan.transport.converter

import kotlin.reflect.KClass

import org.koin.core.qualifier.named

import pl.jaldevan.transport.converter.exception.ConverterNotFoundException
import pl.jaldevan.transport.converter.set.RequestConverters
import pl.jaldevan.transport.converter.set.ResponseConverters
import pl.jaldevan.util.domain.Converter
import pl.jaldevan.util.domain.DomainMessage

interface ConvertersSet {

    @Throws(ConverterNotFoundException::class)
    fun <Type : DomainMessage> findByDomainMessageType(
        message: KClass<Type>,
    ): Converter<DomainMessage, Any>

    @Throws(ConverterNotFoundException::class)
    fun findByRetailerMessageType(
        type: KClass<out Any>,
    ): Converter<DomainMessage, Any>

    fun supportedRetailerTypes(): Set<KClass<out Any>>

    fun supportedDomainTypes(): Set<KClass<out DomainMessage>>

    companion object {
        internal fun provide(): ConvertersSet {
            // Joins the two set objects with their plus operator, so one instance answers lookups
            // for request and response types alike.
            return RequestConverters + ResponseConverters
        }

        internal fun provideRequestConverters(): ConvertersSet {
            return RequestConverters
        }

        internal fun providerResponseConverters(): ConvertersSet {
            return ResponseConverters
        }

        val RESPONSE_CONVERTERS = named("RESPONSE_CONVERTERS")
        val REQUEST_CONVERTERS = named("REQUEST_CONVERTERS")
        val RESPONSE_AND_REQUEST_CONVERTERS = named("RESPONSE_AND_REQUEST_CONVERTERS")
    }

}
