package pl.jaldevan.transport.converter

import pl.jaldevan.transport.shared.message.DomainMessage

/**
 * Converts data messages between protocols.
 */
interface InterProtocolConversionContract<in FROM : DomainMessage, out TO : DomainMessage> {

    /**
     * Converts a message from another protocol to an accepted one
     */
    fun convert(message: FROM): TO

    /**
     * Defines if message should be converted.
     */
    fun shouldBeConverted(message: DomainMessage): Boolean
}
