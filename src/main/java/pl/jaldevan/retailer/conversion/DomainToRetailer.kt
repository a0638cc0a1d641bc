/*
 * Turns domain messages into retailer raw messages: bypass messages keep their raw text, while
 * others are converted by their class's converter, given a header and packed by the parser.
 */
package pl.jaldevan.retailer.conversion

import pl.jaldevan.retailer.message.RetailerRawMessageType
import pl.jaldevan.retailer.parser.RetailerMessageParser
import pl.jaldevan.retailer.wrapper.MessageHeaderWrapper
import pl.jaldevan.transport.shared.ConvertersSet
import pl.jaldevan.transport.shared.message.BypassDomainMessage
import pl.jaldevan.transport.shared.message.DomainMessage

internal class DomainToRetailer(

  private val messageHeaderWrapper: MessageHeaderWrapper,
  private val convertersSet: ConvertersSet<Any>,
  private val retailerMessageParser: RetailerMessageParser

) {

  /**
   * Pairs the converted body with the header picked for the same message, then hands both to pack;
   * the outer let only opens a scope, and its receiver is unused.
   */
  private fun mapToRetailer(
    messageToSend: DomainMessage
  ): RetailerRawMessageType =
    let {
      (convertersSet
        .findByDomainMessageType(messageToSend::class)
        .convertDomain(messageToSend) to messageHeaderWrapper
        .pickHeader(messageToSend)
    ) } . let {
      retailerMessageParser.pack(it.first, it.second)
    }

  fun parse(domainMessage: DomainMessage): RetailerRawMessageType = domainMessage.let {
    // Bypass messages are wrapped as Raw with their raw text, so no converter or header lookup
    // is needed.
    if (it is BypassDomainMessage) {
      RetailerRawMessageType.Raw(it.unknownRawMessage)
    } else {
      mapToRetailer(domainMessage)
    }
  }

}
