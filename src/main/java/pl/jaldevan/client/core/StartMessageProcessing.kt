/*
 * Routes outgoing domain messages to the MessageProcessingBus. Heartbeats go through sendHeartBeat
 * as their raw payload, and every other message goes through the bus's sendMessage.
 */
package pl.jaldevan.client.core

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import pl.jaldevan.client.core.messanger.MessageProcessingBus
import pl.jaldevan.client.sdk.extension.HeartBeatFunctionalityChecker
import pl.jaldevan.protocol.shared.ClientMessageSendingProcessor
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.retailer.BypassRetailerMessage

class StartMessageProcessing(
    private val messageProcessingBus: MessageProcessingBus
) : HeartBeatFunctionalityChecker, ClientMessageSendingProcessor {

    override suspend fun sendMessage(message: DomainMessage) {
        // A heartbeat must be a BypassRetailerMessage, or the cast below throws
        // ClassCastException.
        if (message.isHeartBeat()) {
            // Heartbeats are forwarded as their raw bypass payload
            coroutineScope {
                // coroutineScope suspends until this child finishes, so the caller still waits for
                // the heartbeat send and receives any failure it throws.
                launch {
                    messageProcessingBus.sendHeartBeat((message as BypassRetailerMessage).unknownRawMessage)
                }
            }
        } else {
            messageProcessingBus.sendMessage(message)
        }
    }

}
