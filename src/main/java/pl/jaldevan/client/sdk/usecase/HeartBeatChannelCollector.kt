/*
 * Sends non-null heartbeat messages through sendMessage; the debug log is written before the null
 * check, so it also appears for null values.
 */
package pl.jaldevan.client.sdk.usecase

import kotlinx.coroutines.flow.FlowCollector
import pl.jaldevan.protocol.shared.message.RawMessage
import pl.jaldevan.util.logger.Logger

internal class HeartBeatChannelCollector(private val channels: BindChannels) : FlowCollector<RawMessage.Raw?> {
    override suspend fun emit(value: RawMessage.Raw?) {
        Logger.d("[ECR]: Heartbeat forwarded")
        value?.let { channels.sendMessage(it) }
    }
}
