package pl.jaldevan.client.sdk.communication.processor

import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage

/**
 * Data class representing a bundled pair of raw and domain message representations.
 *
 * This class holds both the raw protocol message and its corresponding domain message,
 * providing type-safe access to the different representations of the same underlying data.
 *
 * @property raw The raw protocol message
 * @property domain The domain-specific representation of the same message
 */
data class RawDomainBundle(
    val raw: RawMessage.Raw,
    val domain: DomainMessage
)
