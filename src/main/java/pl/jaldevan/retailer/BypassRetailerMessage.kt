package pl.jaldevan.retailer

import pl.jaldevan.protocol.shared.message.BypassMessage
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage

/**
 * This class could be used to send custom message to
 * protector
 *
 * @property unknownRawMessage custom message which should send to protector
 */
class BypassRetailerMessage(val unknownRawMessage: String) : BypassMessage, RetailerMessage
