package pl.jaldevan.client.sdk.communication.processor

import pl.jaldevan.transport.shared.message.DomainMessage

/**
 * Message processor that takes a domain message and produces a domain message.
 */
interface AnalyzeMessageProcessor : MessageProcessor<DomainMessage, DomainMessage>
