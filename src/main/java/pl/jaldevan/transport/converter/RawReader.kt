/*
 * Parses one raw message type into another, signalling bad input with IllegalArgumentException.
 */
package pl.jaldevan.transport.converter

import pl.jaldevan.transport.shared.message.RawMessage

interface RawReader<in RAW_INPUT : RawMessage, out RAW_OUTPUT : RawMessage> {

    @Throws(IllegalArgumentException::class)
    fun parse(rawType: RAW_INPUT): RAW_OUTPUT
}
