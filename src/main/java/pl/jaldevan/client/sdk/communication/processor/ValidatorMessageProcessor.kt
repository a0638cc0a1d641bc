/*
 * Declares the flow stage that takes and returns domain messages.
 */
package pl.jaldevan.client.sdk.communication.processor

import pl.jaldevan.protocol.shared.message.DomainMessage

interface ValidatorMessageProcessor : MessageProcessor<DomainMessage, DomainMessage>
