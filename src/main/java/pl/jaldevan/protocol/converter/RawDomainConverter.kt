package pl.jaldevan.protocol.converter

import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage

/** The converter between a protocol's parsed raw messages and its domain messages. */
interface RawDomainConverter<out Raw : RawMessage, out Domain : DomainMessage> :
    Converter<@UnsafeVariance Domain, @UnsafeVariance Raw>
