package pl.jaldevan.client.sdk.usecase

import pl.jaldevan.protocol.shared.message.RawMessage

/** Sends raw messages to the server, heartbeats included. */
interface SendMessage : AutoCloseable {
    operator fun invoke(message: RawMessage.Raw)

    suspend fun heartBeatLoop(channels: BindChannels) = channels.collectHeartBeat()
}
