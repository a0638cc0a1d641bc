package pl.jaldevan.client.core.messanger

import pl.jaldevan.client.sdk.communication.CommunicationChannelTag
import pl.jaldevan.client.sdk.communication.CommunicationChannels
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.retailer.message.RetailerRawMessageType

/** Puts outgoing messages on the sending channel and heartbeats on the heartbeat channel. */
class MessageProcessingBus(private val channels: CommunicationChannels) {
    suspend fun sendMessage(message: DomainMessage) {
        channels.getInternalFlow<DomainMessage>(CommunicationChannelTag.MESSAGE_SENDING_CHANNEL)?.emit(message)
    }

    suspend fun sendHeartBeat(rawMessage: String) {
        channels.getInternalFlow<RetailerRawMessageType.Raw>(CommunicationChannelTag.HEARTBEAT_SENDING_CHANNEL)
            ?.emit(RetailerRawMessageType.Raw(rawMessage))
    }
}
