package pl.jaldevan.protocol.analyze

import pl.jaldevan.protocol.shared.message.DomainMessage

/** Checks a domain message before it is sent; false or an [InvalidMessageException] refuses it. */
interface DomainMessageValidator<T : DomainMessage> {
    @Throws(InvalidMessageException::class)
    fun validate(message: T): Boolean
}
