/*
 * Adapts whole retailer messages to the Converter contract, with String as the retailer side and
 * DomainMessage as the domain side. Incoming text goes through convertRetailer to a
 * RetailerToDomain helper built from the parser, the converter set and the body extractor.
 * Outgoing domain messages go through convertDomain to a DomainTorRetailer helper built from the
 * header wrapper, the converter set and the parser. Both helpers are built once, when this class
 * is constructed, and they share the same converter set.
 */
package pl.jaldevan.transport.conversion

import kotlin.reflect.KClass

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

import pl.jaldevan.transport.converter.ConvertersSet
import pl.jaldevan.transport.converter.parsing.RetailerMessageParser
import pl.jaldevan.transport.internal.wrapper.MessageHeaderWrapper
import pl.jaldevan.transport.parser.ExtractMessageBody
import pl.jaldevan.util.domain.Converter
import pl.jaldevan.util.domain.DomainMessage

internal class RetailerDomainConversion(
    messageHeaderWrapper: MessageHeaderWrapper,
    retailerMessageParser: RetailerMessageParser,
    extract: ExtractMessageBody,
    domainConvertersSet: ConvertersSet
) : Converter<DomainMessage, String> {

    override val domainType: KClass<DomainMessage> = DomainMessage::class
    override val retailerType: KClass<String> = String::class

    /**
     * Built from constructor arguments only, so a new set of collaborators needs a new instance of
     * this class.
     */
    private val retailerToDomain = RetailerToDomain(
        retailerMessageParser,
        domainConvertersSet,
        extract
    )

    private val domainToRetailer = DomainTorRetailer(
        messageHeaderWrapper,
        domainConvertersSet,
        retailerMessageParser
    )

    override fun convertDomain(from: DomainMessage): String {
        return domainToRetailer.parse(from)
    }

    override fun convertRetailer(from: String): DomainMessage {
        return retailerToDomain.parse(from)
    }

    companion object {
        /**
         * Koin name under which this String-to-DomainMessage converter can be bound apart from
         * other Converter bindings.
         */
        val qualifier: StringQualifier = named("RETAILER_DOMAIN_CONVERSION")
    }
}
