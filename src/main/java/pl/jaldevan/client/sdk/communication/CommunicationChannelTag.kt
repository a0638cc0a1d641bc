/*
 * Sealed tags that name the flows that values are emitted to and read from.
 */
package pl.jaldevan.client.sdk.communication

sealed class CommunicationChannelTag {
    object EVENT_STATE_CHANNEL : CommunicationChannelTag()
    object FOREGROUND_STATE_CHANNEL : CommunicationChannelTag()
    object HEARTBEAT_SENDING_CHANNEL : CommunicationChannelTag()
    object MESSAGE_RECEIVING_CHANNEL: CommunicationChannelTag()
    object MESSAGE_SENDING_CHANNEL: CommunicationChannelTag()
}
