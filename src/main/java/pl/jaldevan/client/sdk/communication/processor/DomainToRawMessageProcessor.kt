package pl.jaldevan.client.sdk.communication.processor

import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage

/**
 * Interface for processors that convert domain messages to raw protocol message format.
 *
 * This interface specializes the [MessageProcessor] for processing [DomainMessage] objects
 * and converting them to [RawMessage.Raw] format.
 */
interface DomainToRawMessageProcessor : MessageProcessor<DomainMessage, RawMessage.Raw>
