package pl.jaldevan.retailer

import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage
import pl.jaldevan.retailer.message.RetailerRawMessageType

/**
 * This is interface for set the message as communication interface
 * message
 */
interface RetailerMessage : DomainMessage {

    /**
     * Any RetailerMessage, including requests, responses and bypass messages, counts as the same
     * protocol.
     */
    override fun isSameProtocol(message: DomainMessage): Boolean =
        message is RetailerMessage

    /**
     * Raw messages match only as RetailerRawMessageType.
     */
    override fun isSameProtocol(message: RawMessage): Boolean =
        message is RetailerRawMessageType
}
