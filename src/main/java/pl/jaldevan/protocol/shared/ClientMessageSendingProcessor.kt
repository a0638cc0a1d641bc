package pl.jaldevan.protocol.shared

import pl.jaldevan.protocol.shared.message.DomainMessage

interface ClientMessageSendingProcessor {
    suspend fun sendMessage(message: DomainMessage)
}
