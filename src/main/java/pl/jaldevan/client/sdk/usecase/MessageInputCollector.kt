/*
 * Passes every raw message from the input processor's flow to sendMessage, suspending until each
 * send returns.
 */
package pl.jaldevan.client.sdk.usecase

import kotlinx.coroutines.flow.FlowCollector
import pl.jaldevan.protocol.shared.message.RawMessage

internal class MessageInputCollector(private val channels: BindChannels) : FlowCollector<RawMessage.Raw> {
    override suspend fun emit(value: RawMessage.Raw) {
        channels.sendMessage(value)
    }
}
