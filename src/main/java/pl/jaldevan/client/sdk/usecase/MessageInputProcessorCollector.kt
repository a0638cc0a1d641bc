/*
 * Hands each non-null domain message to inputMessageProcessor, whose flow collectMessageInput
 * drains; null values are dropped without any call.
 */
package pl.jaldevan.client.sdk.usecase

import kotlinx.coroutines.flow.FlowCollector
import pl.jaldevan.protocol.shared.message.DomainMessage

internal class MessageInputProcessorCollector(private val channels: BindChannels) : FlowCollector<DomainMessage?> {
    override suspend fun emit(value: DomainMessage?) {
        value?.let { channels.inputMessageProcessor.process(it) }
    }
}
