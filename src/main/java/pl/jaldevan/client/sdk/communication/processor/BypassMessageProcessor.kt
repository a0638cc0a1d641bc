package pl.jaldevan.client.sdk.communication.processor

import pl.jaldevan.protocol.shared.message.DomainMessage

/**
 * Interface for processors that pass through message flows with minimal or no modification.
 *
 * This interface represents processors that act as bypass/pass-through points,
 * simply forwarding messages without significant transformation or processing.
 */
internal interface BypassMessageProcessor : MessageProcessor<DomainMessage, DomainMessage>
