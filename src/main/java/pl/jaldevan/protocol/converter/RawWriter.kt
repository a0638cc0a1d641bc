package pl.jaldevan.protocol.converter

import pl.jaldevan.protocol.shared.message.RawMessage

/** Writes the protocol's raw message type as the raw message that is sent. */
interface RawWriter<out Input : RawMessage, out Output : RawMessage.Raw> {
    @Throws(IllegalArgumentException::class)
    fun write(rawType: @UnsafeVariance Input): Output
}
