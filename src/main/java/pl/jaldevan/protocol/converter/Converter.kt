package pl.jaldevan.protocol.converter

import kotlin.reflect.KClass
import pl.jaldevan.protocol.converter.exception.ConverterNotFoundException
import pl.jaldevan.protocol.shared.message.DomainMessage

/**
 * Raw has no bound, so any type can be the encoded form. domainType and rawType keep both types
 * available at runtime, which erasure would hide.
 */
interface Converter<Domain: DomainMessage, Raw : Any> {
    val domainType: KClass<Domain>
    val rawType: KClass<Raw>

    /**
     * @param from Must be of [Domain] type
     * @throws IllegalArgumentException when `from` has bad type
     * @return returns converted message to [Raw] type
     */
    @Throws(IllegalArgumentException::class, ConverterNotFoundException::class)
    fun convertDomain(from: Domain): Raw

    /**
     * @param from Must be of [Raw] type
     * @throws IllegalArgumentException when `from` has bad type
     * @return returns converted message to [Domain] type
     */
    @Throws(IllegalArgumentException::class)
    fun convertRaw(from: Raw): Domain
}
