/*
 * Converts between raw retailer message variants and domain RetailerMessage objects. Incoming
 * Request and Response data goes to extractRetailerMessageBody, while Raw data is wrapped
 * unchanged in BypassRetailerMessage. Outgoing bypass messages return as Raw. Any other message is
 * converted by the converter that domainConvertersSet finds for it, paired with a header from
 * messageHeaderWrapper, and packed by retailerMessageParser.
 */
package pl.jaldevan.retailer.conversion

import kotlin.reflect.KClass
import pl.jaldevan.retailer.BypassRetailerMessage
import pl.jaldevan.retailer.RetailerMessage
import pl.jaldevan.retailer.conversion.contract.RetailerRawDomainConverter
import pl.jaldevan.retailer.converter.set.RetailerConvertersSet
import pl.jaldevan.retailer.message.RetailerRawMessageType
import pl.jaldevan.retailer.parser.ExtractRetailerMessageBody
import pl.jaldevan.retailer.parser.RetailerMessageParser
import pl.jaldevan.retailer.wrapper.MessageHeaderWrapper

class RetailerRawDomainConverterImpl(
    private val messageHeaderWrapper: MessageHeaderWrapper,
    private val retailerMessageParser: RetailerMessageParser,
    private val extractRetailerMessageBody: ExtractRetailerMessageBody,
    private val domainConvertersSet: RetailerConvertersSet
) :
    RetailerRawDomainConverter {

    override fun convertRaw(from: RetailerRawMessageType): RetailerMessage {
        // This when is an expression with no else branch, so it must cover every
        // RetailerRawMessageType subtype, and adding a subtype needs a branch here.
        return when (from) {
            is RetailerRawMessageType.Request -> extractRetailerMessageBody.tryToExtractRequest(from.data)
            is RetailerRawMessageType.Response -> extractRetailerMessageBody.tryToExtractResponse(from.data)
            is RetailerRawMessageType.Raw -> BypassRetailerMessage(from.data)
        }
    }

    override fun convertDomain(from: RetailerMessage): RetailerRawMessageType {
        // Bypass messages skip the converter lookup and the header, so their unknown raw text
        // comes back out unchanged.
        return if (from is BypassRetailerMessage) RetailerRawMessageType.Raw(from.unknownRawMessage)
        else mapToRetailer(from)
    }

    override val domainType: KClass<RetailerMessage>
        get() = RetailerMessage::class

    override val rawType: KClass<RetailerRawMessageType>
        get() = RetailerRawMessageType::class

    private fun mapToRetailer(messageToSend: RetailerMessage) =
        (domainConvertersSet.findByDomainMessageType(messageToSend)
            .convertDomain(messageToSend) to
                messageHeaderWrapper.pickHeader(messageToSend))
            .let { retailerMessageParser.pack(it.first, it.second) }
}
