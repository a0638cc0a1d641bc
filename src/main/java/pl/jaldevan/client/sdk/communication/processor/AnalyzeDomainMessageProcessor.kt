package pl.jaldevan.client.sdk.communication.processor

import pl.jaldevan.protocol.shared.message.DomainMessage

/**
 * Interface for message processors that analyze domain messages.
 *
 * This interface specializes the [MessageProcessor] for processing [DomainMessage] objects,
 * transforming them into other domain messages for further processing.
 */
interface AnalyzeDomainMessageProcessor : MessageProcessor<DomainMessage, DomainMessage>
