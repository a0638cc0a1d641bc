/*
 * Turns incoming retailer text into a DomainMessage. The parser classifies the text,
 * ExtractMessageBody pulls the body out of the request or response envelope, and ConvertersSet
 * picks a converter by the body's runtime class. Whenever the text is Unknown, no body is
 * extracted or conversion fails, the result is a BypassDomainMessage holding the original text.
 */
package pl.jaldevan.transport.conversion

import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIRequest
import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIResponse
import pl.jaldevan.transport.converter.ConvertersSet
import pl.jaldevan.transport.converter.parsing.RetailerMessageParser
import pl.jaldevan.transport.domain.BypassDomainMessage
import pl.jaldevan.transport.parser.ExtractMessageBody
import pl.jaldevan.util.domain.DomainMessage
import pl.jaldevan.util.logger.Logger

class RetailerToDomain(
    private val retailerMessageParser: RetailerMessageParser,
    private val convertersSet: ConvertersSet,
    private val extract: ExtractMessageBody,
) {
    private fun RTRSaleToPOIRequest.extractRequestBody(): Any? = extract.tryToExtractRequest(this)

    private fun RTRSaleToPOIResponse.extractResponseBody(): Any? = extract.tryToExtractResponse(this)

    /**
     * Any exception from the converter lookup, the conversion or the cast to DomainMessage is
     * logged and yields null. parse then falls back to BypassDomainMessage instead of throwing.
     */
    private fun Any.convertToDomain(): DomainMessage? = runCatching {
        convertersSet.findByRetailerMessageType(this::class).convertRetailer(this) as DomainMessage
    }.onFailure {
        Logger.d("Error during conversion ${this} ${it.message}")
    }.getOrNull()

    fun parse(retailer: String): DomainMessage {
        return when (val type = retailerMessageParser.parse(retailer)) {
            is RetailerMessageParser.RetailerRawMessageType.Request -> type.message.extractRequestBody()?.convertToDomain()
            is RetailerMessageParser.RetailerRawMessageType.Response -> type.message.extractResponseBody()?.convertToDomain()
            RetailerMessageParser.RetailerRawMessageType.Unknown -> BypassDomainMessage(retailer)
        } ?: BypassDomainMessage(retailer)
    }
}
