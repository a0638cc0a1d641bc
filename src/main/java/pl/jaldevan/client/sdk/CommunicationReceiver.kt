/*
 * Turns the incoming IPC callbacks into values on tagged flows. Each overridden callback launches
 * a coroutine on the IO dispatcher, so it returns at once. The coroutine drops a null input, wraps
 * or converts the rest, and emits the result to the flow that `channels` holds for one tag. Raw
 * messages go to the receiving channel, states to the foreground channel and event codes to the
 * event channel.
 */
package pl.jaldevan.client.sdk

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pl.jaldevan.aidl.kotlin.model.Event
import pl.jaldevan.app2app.model.state.IPCTransactionState
import pl.jaldevan.client.core.configuration.SDKConfiguration
import pl.jaldevan.client.core.ipc.ClientStub
import pl.jaldevan.client.sdk.communication.CommunicationChannelTag
import pl.jaldevan.client.sdk.communication.CommunicationChannels
import pl.jaldevan.client.sdk.communication.protocol.ProtocolVersionProvider
import pl.jaldevan.retailer.message.RetailerRawMessageType
import pl.jaldevan.util.logger.Logger

class CommunicationReceiver(
    configuration: SDKConfiguration,
    protocolVersionProvider: ProtocolVersionProvider,
    private val channels: CommunicationChannels
) : ClientStub(configuration, protocolVersionProvider),
    CoroutineScope by CoroutineScope(Dispatchers.IO) {
    /**
     * Catches exceptions thrown in the launched coroutines, logs the context, and prints the stack
     * trace.
     */
    private val exceptionHandler = CoroutineExceptionHandler { ctx, ex ->
        Logger.d("Exception on: $ctx")
        ex.printStackTrace()
    }

    override fun onMessage(message: String?) {
        // Each message gets its own coroutine, so emissions of consecutive messages may run in
        // either order.
        launch(exceptionHandler) {
            message?.let {
                val pkg = RetailerRawMessageType.Raw(it)
                pkg.emitToChannel(CommunicationChannelTag.MESSAGE_RECEIVING_CHANNEL)
            }
        }
    }

    override fun requestForegroundState(state: IPCTransactionState?) {
        launch(exceptionHandler) {
            // A null state, or a null result of the conversion, emits nothing.
            state?.toIpcTransactionStateState()?.let {
                it.emitToChannel(CommunicationChannelTag.FOREGROUND_STATE_CHANNEL)
            }
        }
    }

    override fun notifyEvent(event: Int) {
        launch(exceptionHandler) {
            Event.fromValue(event).emitToChannel(CommunicationChannelTag.EVENT_STATE_CHANNEL)
        }
    }

    // Emits the value to the flow registered for the tag; does nothing if there is none.
    private suspend fun <T> T.emitToChannel(channelTag: CommunicationChannelTag) {
        val channel = channels.getInternalFlow<T>(channelTag)
        channel?.emit(this)
    }
}
