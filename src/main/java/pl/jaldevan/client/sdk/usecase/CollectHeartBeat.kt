/*
 * Forwards each raw message from the heartbeat channel to sendMessage; nothing is collected when
 * that channel has no flow.
 */
package pl.jaldevan.client.sdk.usecase

import pl.jaldevan.client.sdk.communication.CommunicationChannelTag
import pl.jaldevan.protocol.shared.message.RawMessage

internal suspend fun BindChannels.collectHeartBeat() {
    communicationChannels
        .getInternalFlow<RawMessage.Raw>(CommunicationChannelTag.HEARTBEAT_SENDING_CHANNEL)
        ?.collect(HeartBeatChannelCollector(this))
}
