/*
 * Converts both ways between domain messages and retailer raw message types. Domain-to-raw work
 * goes to a DomainToRetailer built at construction, while raw-to-domain work uses the body
 * extractor; the two type properties declare the pair of types involved.
 */
package pl.jaldevan.retailer.conversion

import pl.jaldevan.retailer.conversion.contract.RetailerConversionContract
import pl.jaldevan.retailer.converter.set.RetailerConvertersSet
import pl.jaldevan.retailer.message.RetailerRawMessageType
import pl.jaldevan.retailer.parser.ExtractRetailerMessageBody
import pl.jaldevan.retailer.parser.RetailerMessageParser
import pl.jaldevan.retailer.wrapper.MessageHeaderWrapper
import pl.jaldevan.transport.shared.message.BypassDomainMessage
import pl.jaldevan.transport.shared.message.DomainMessage
import kotlin.reflect.KClass

class RetailerToDomainConversion(

  messageHeaderWrapper: MessageHeaderWrapper,
  retailerMessageParser: RetailerMessageParser,
  private val extractRetailerMessageBody: ExtractRetailerMessageBody,
  domainConvertersSet: RetailerConvertersSet

) : RetailerConversionContract.RetailerRawDomainConverter {

  override val domainType: KClass<DomainMessage> = DomainMessage::class
  override val rawType: KClass<RetailerRawMessageType> = RetailerRawMessageType::class

  /**
   * Built once at construction from three collaborators that are not kept as fields; the retailer
   * converter set is passed where DomainToRetailer expects ConvertersSet<Any>.
   */
  private val domainToRetailer =
    DomainToRetailer(
      messageHeaderWrapper,
      domainConvertersSet,
      retailerMessageParser
    )

  /**
   * Bypass messages come back as Raw, and all others are converted and packed with a header.
   */
  override fun convertDomain(from: DomainMessage): RetailerRawMessageType = domainToRetailer.parse(from)

  /**
   * Request and Response bodies are extracted as domain messages. Raw becomes
   * BypassDomainMessage, which convertDomain turns back into Raw, so unrecognised messages
   * round-trip.
   */
  override fun convertRaw(from: RetailerRawMessageType): DomainMessage =
    when (from) {
      is RetailerRawMessageType.Request<*> -> extractRetailerMessageBody.tryToExtractRequest(from.message)
      is RetailerRawMessageType.Response<*> -> extractRetailerMessageBody.tryToExtractResponse(from.message)
      is RetailerRawMessageType.Raw -> BypassDomainMessage(from.data)
    }

}
