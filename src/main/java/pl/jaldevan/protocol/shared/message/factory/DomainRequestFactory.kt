package pl.jaldevan.protocol.shared.message.factory

import pl.jaldevan.protocol.shared.message.DomainMessage

interface DomainRequestFactory<Message : DomainMessage, Arguments : MessageArguments> {
    fun create(arguments: Arguments): Message
}
