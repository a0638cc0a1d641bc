/*
 * Maps between BypassRetailerMessage and the Raw variant by moving the same string across.
 * convertRaw stores data as unknownRawMessage, and convertDomain does the reverse, so the content
 * passes through unparsed in both directions.
 */
package pl.jaldevan.retailer.converter

import kotlin.reflect.KClass
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.BypassRetailerMessage
import pl.jaldevan.retailer.message.RetailerRawMessageType

class BypassRetailerMessageConverter : Converter<BypassRetailerMessage, RetailerRawMessageType.Raw> {
    override fun convertRaw(from: RetailerRawMessageType.Raw): BypassRetailerMessage =
        BypassRetailerMessage(from.data)

    override fun convertDomain(from: BypassRetailerMessage): RetailerRawMessageType.Raw =
        RetailerRawMessageType.Raw(from.unknownRawMessage)

    override val domainType: KClass<BypassRetailerMessage>
        get() = BypassRetailerMessage::class

    override val rawType: KClass<RetailerRawMessageType.Raw>
        get() = RetailerRawMessageType.Raw::class
}
