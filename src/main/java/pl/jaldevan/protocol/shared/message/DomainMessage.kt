/*
 * Domain messages that report whether another message, domain or raw, shares their protocol.
 */
package pl.jaldevan.protocol.shared.message

import pl.jaldevan.util.domain.Message

interface DomainMessage : Message {
    fun isSameProtocol(message: DomainMessage): Boolean
    fun isSameProtocol(message: RawMessage): Boolean
}
