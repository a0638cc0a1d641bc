/*
 * Hands each non-null raw message to outputMessageProcessor, whose flow collectMessageOutput runs;
 * null values are skipped.
 */
package pl.jaldevan.client.sdk.usecase

import kotlinx.coroutines.flow.FlowCollector
import pl.jaldevan.protocol.shared.message.RawMessage

internal class MessageOutputCollector(private val channels: BindChannels) : FlowCollector<RawMessage.Raw?> {
    override suspend fun emit(value: RawMessage.Raw?) {
        value?.let { channels.outputMessageProcessor.process(it) }
    }
}
