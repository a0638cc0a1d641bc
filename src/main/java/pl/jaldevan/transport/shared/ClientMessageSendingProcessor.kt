/*
 * Suspending sink for outgoing domain messages of any subtype.
 */
package pl.jaldevan.transport.shared

import pl.jaldevan.transport.shared.message.DomainMessage

interface ClientMessageSendingProcessor {
    suspend fun sendMessage(message: DomainMessage)
}
