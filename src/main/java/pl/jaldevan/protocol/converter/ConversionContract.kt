/*
 * Groups the three pieces a protocol uses to move between raw input and domain objects: a reader,
 * a writer producing RawMessage.Raw, and a converter from raw to domain messages.
 */
package pl.jaldevan.protocol.converter

import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage

/**
 * Contract which allows protocol to encode/decode and convert [RawMessage] to/from [DomainMessage]
 */
interface ConversionContract {
    val rawReader: RawReader<RawMessage, RawMessage>
    val rawWriter: RawWriter<RawMessage, RawMessage.Raw>
    val rawToDomainConverter: RawDomainConverter<RawMessage, DomainMessage>

    /**
     * Lets callers destructure a contract, as in val (reader, writer, converter) = contract, in
     * this order.
     */
    operator fun component1(): RawReader<RawMessage, RawMessage> = rawReader
    operator fun component2(): RawWriter<RawMessage, RawMessage.Raw> = rawWriter
    operator fun component3(): RawDomainConverter<RawMessage, DomainMessage> = rawToDomainConverter
}
