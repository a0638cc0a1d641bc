package pl.jaldevan.protocol.converter

import pl.jaldevan.protocol.shared.message.RawMessage

/** Parses a received raw message into the protocol's raw message type. */
interface RawReader<out Input : RawMessage, out Output : RawMessage> {
    @Throws(IllegalArgumentException::class)
    fun parse(type: @UnsafeVariance Input): Output
}
