package pl.jaldevan.protocol.shared.message.factory

/** The arguments a [DomainRequestFactory] builds its message from. */
interface MessageArguments
