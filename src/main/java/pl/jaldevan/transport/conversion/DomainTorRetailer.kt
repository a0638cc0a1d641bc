/*
 * Turns an outgoing DomainMessage into retailer-protocol text. A BypassDomainMessage is returned
 * as its stored raw text unchanged, and any other message is converted, given a header and packed
 * by RetailerMessageParser.
 */
package pl.jaldevan.transport.conversion

import pl.jaldevan.transport.converter.ConvertersSet
import pl.jaldevan.transport.converter.parsing.RetailerMessageParser
import pl.jaldevan.transport.domain.BypassDomainMessage
import pl.jaldevan.transport.internal.wrapper.MessageHeaderWrapper
import pl.jaldevan.util.domain.DomainMessage

class DomainTorRetailer(
    private val messageHeaderWrapper: MessageHeaderWrapper,
    private val convertersSet: ConvertersSet,
    private val retailerMessageParser: RetailerMessageParser,
) {

    /**
     * The converter is chosen by the message's runtime class, and the converted body is computed
     * before the header. pack throws IllegalArgumentException when the body's class is in neither
     * of the parser's supported sets.
     */
    private fun mapToRetailer(messageToSend: DomainMessage): String =
        messageToSend
            .let { convertersSet.findByDomainMessageType(it::class).convertDomain(it) to messageHeaderWrapper.pickHeader(it) }
            .run { retailerMessageParser.pack(first, second) }

    fun parse(domainMessage: DomainMessage): String =
        when (domainMessage) {
            is BypassDomainMessage -> domainMessage.unknownRawMessage
            else -> {
                domainMessage
                    .run {
                        mapToRetailer(this)
                    }
            }
        }
}
