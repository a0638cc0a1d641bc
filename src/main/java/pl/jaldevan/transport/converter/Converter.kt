package pl.jaldevan.transport.converter

import kotlin.reflect.KClass

import pl.jaldevan.transport.converter.exception.ConverterNotFoundException
import pl.jaldevan.transport.shared.message.DomainMessage

/**
 * Common contract for converting between a raw transport unit and a domain object.
 *
 * @param DOMAIN_TYPE class that represents DomainMessage
 * @param RAW_TYPE class that represents raw transport unit
 */
interface Converter<DOMAIN_TYPE : DomainMessage, RAW_TYPE : Any> {

    /**
     * Raw class that convertRaw accepts and convertDomain returns.
     */
    val rawType: KClass<RAW_TYPE>

    /**
     * Domain class that convertRaw produces and convertDomain accepts. Both conversions signal bad
     * input with IllegalArgumentException.
     */
    val domainType: KClass<DOMAIN_TYPE>

    /**
     * Parses raw data to [pl.jaldevan.transport.shared.message.DomainMessage]
     *
     * @param from raw data from incoming request
     */
    @Throws(IllegalArgumentException::class)
    fun convertRaw(from: RAW_TYPE): DOMAIN_TYPE

    /**
     * Encode [pl.jaldevan.transport.shared.message.DomainMessage] to the raw type
     *
     * @param from domain object to encode
     */
    @Throws(IllegalArgumentException::class, ConverterNotFoundException::class)
    fun convertDomain(from: DOMAIN_TYPE): RAW_TYPE
}
