package pl.jaldevan.client.sdk.communication

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import pl.jaldevan.aidl.kotlin.model.Event
import pl.jaldevan.app2app.model.state.IPCTransactionState
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage

/**
 * A container of initializable communication channels.
 * Exposes internal and external flows to be used across the app.
 */
class CommunicationChannels internal constructor(
    internalMessageSendingFlow: MutableSharedFlow<DomainMessage> = MutableSharedFlow(),
    internalMessageReceivingFlow: MutableSharedFlow<RawMessage.Raw> = MutableSharedFlow(),
    internalForegroundStateFlow: MutableSharedFlow<IPCTransactionState> = MutableSharedFlow(),
    internalEventStateFlow: MutableSharedFlow<Event> = MutableSharedFlow(),
    internalHeartbeatFlow: MutableSharedFlow<RawMessage.Raw> = MutableSharedFlow(),
) : Map<CommunicationChannelTag, SharedFlow<Any>> by mapOf(
    CommunicationChannelTag.MESSAGE_RECEIVING_CHANNEL to internalMessageReceivingFlow,
    CommunicationChannelTag.MESSAGE_SENDING_CHANNEL to internalMessageSendingFlow,
    CommunicationChannelTag.FOREGROUND_STATE_CHANNEL to internalForegroundStateFlow,
    CommunicationChannelTag.EVENT_STATE_CHANNEL to internalEventStateFlow,
    CommunicationChannelTag.HEARTBEAT_SENDING_CHANNEL to internalHeartbeatFlow,
) {

    /**
     * Only for internal use.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <Type> getInternalFlow(tag: CommunicationChannelTag): MutableSharedFlow<Type>? = get(tag) as? MutableSharedFlow<Type>

    /**
     * Read-only view of the flow registered under [tag].
     */
    @Suppress("UNCHECKED_CAST")
    fun <Type> getPublicFlow(tag: CommunicationChannelTag): SharedFlow<Type>? = get(tag) as? SharedFlow<Type>
}
