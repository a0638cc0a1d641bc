package pl.jaldevan.protocol.converter

import pl.jaldevan.protocol.shared.message.DomainMessage

/**
 * Callers should test shouldBeConverted first, because convert accepts only From messages.
 */
interface InterProtocolConversionContract<From: DomainMessage, To: DomainMessage> {
    /**
     * Converts [From] to [To], when detects [To] message
     * @param message Expects [From] message type
     */
    fun convert(message: From): To
    /**
     * Checks if message is [From] type
     */
    fun shouldBeConverted(message: DomainMessage): Boolean
}
