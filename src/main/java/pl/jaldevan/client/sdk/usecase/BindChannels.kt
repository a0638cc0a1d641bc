/*
 * Connects the SDK's communication channel flows to their executors, the event handler and the
 * heartbeat loop, and rebinds a channel when it fails. invoke() starts five bindings. The received
 * and sent message flows are collected and passed to the two executors, the two state flows are
 * wrapped and forwarded to eventHandler, and the heartbeat loop runs on its own. Each channel has
 * a scope in scopeMap, keyed by a descriptor and sharing one exception handler. That handler calls
 * rebindFailedChannel, which swaps in a fresh scope, cancels the old job from jobMap and
 * relaunches only that binding. close() cancels everything and closes sendMessage.
 */
package pl.jaldevan.client.sdk.usecase

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import pl.jaldevan.aidl.kotlin.model.Event
import pl.jaldevan.app2app.model.state.IPCTransactionState
import pl.jaldevan.client.core.ipc.EventHandler
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage
import pl.jaldevan.client.sdk.communication.CommunicationChannelTag
import pl.jaldevan.client.sdk.communication.CommunicationChannels
import pl.jaldevan.client.sdk.communication.execution.ReceivingExecutor
import pl.jaldevan.client.sdk.communication.execution.SendingExecutor
import pl.jaldevan.client.sdk.communication.processor.ObservableEvent
import pl.jaldevan.client.sdk.extension.CoroutineScopeDescriptor
import pl.jaldevan.util.logger.Logger
import kotlin.coroutines.CoroutineContext

/**
 * The delegated main scope uses a SupervisorJob, so one child failing does not cancel the other
 * bindings, and it is tagged with the shared "main" descriptor.
 */
class BindChannels(
    internal val communicationChannels: CommunicationChannels,
    private val eventHandler: EventHandler,
    internal val sendMessage: SendMessage,
    internal val inputMessageProcessor: SendingExecutor,
    internal val outputMessageProcessor: ReceivingExecutor,
) : CoroutineScope by CoroutineScope(
        SupervisorJob() +
                mainScopeDescriptor +
                Dispatchers.IO
    ),
    AutoCloseable {

    companion object {
        private val mainScopeDescriptor: CoroutineScopeDescriptor = CoroutineScopeDescriptor("main")
    }

    /**
     * This handler is shared by every per-channel scope and by the two message bindings. Any
     * uncaught failure in those coroutines is routed to rebindFailedChannel.
     */
    private val coroutineExceptionsHandler = CoroutineExceptionHandler { context, exception ->
        rebindFailedChannel(context, exception)
    }
    private val inputCollectionScopeDescriptor = CoroutineScopeDescriptor("inputCollectionScope")
    private val outputCollectionScopeDescriptor = CoroutineScopeDescriptor("outputCollectionScope")
    private val foregroundStateStateChannelDescriptor = CoroutineScopeDescriptor("foregroundStateStateChannel")
    private val eventStateChannelDescriptor = CoroutineScopeDescriptor("eventStateChannel")
    private val heartbeatChannelDescriptor = CoroutineScopeDescriptor("heartbeatChannel")
    /**
     * Property initializers run in declaration order, so the handler and the five descriptors
     * above must already be set when this map builds its scopes.
     */
    private val scopeMap: MutableMap<CoroutineScopeDescriptor, CoroutineScope> = createScopeMap()
    /**
     * This map holds the outer jobs of the input, output and heartbeat bindings, so a rebind can
     * cancel the previous one for that descriptor.
     */
    private val jobMap: MutableMap<CoroutineScopeDescriptor, Job> = mutableMapOf()
    /**
     * Both state bindings share this collector. Every wrapped event goes straight to
     * eventHandler.handle.
     */
    private val eventCollector = object : FlowCollector<ObservableEvent> {
        override suspend fun emit(value: ObservableEvent) {
            eventHandler.handle(value)
        }
    }

    private fun createScopeMap(): MutableMap<CoroutineScopeDescriptor, CoroutineScope> {
        return mutableMapOf(
            inputCollectionScopeDescriptor to createScope(inputCollectionScopeDescriptor),
            outputCollectionScopeDescriptor to createScope(outputCollectionScopeDescriptor),
            foregroundStateStateChannelDescriptor to createScope(foregroundStateStateChannelDescriptor),
            eventStateChannelDescriptor to createScope(eventStateChannelDescriptor),
            heartbeatChannelDescriptor to createScope(heartbeatChannelDescriptor),
        )
    }

    /**
     * Each scope gets its own SupervisorJob, so cancelling one channel leaves the others and the
     * main scope running. The descriptor in the context is what rebindFailedChannel reads back.
     */
    private fun createScope(descriptor: CoroutineScopeDescriptor): CoroutineScope {
        return CoroutineScope(descriptor + SupervisorJob() + Dispatchers.IO + coroutineExceptionsHandler)
    }

    /**
     * The receiving binding starts before the sending one. Both subscribe synchronously because
     * they start undispatched.
     */
    operator fun invoke() {
        bindMessageOutputChannel()
        bindMessageInputChannel()
        bindForegroundStateChannel()
        bindEventStateChannel()
        bindHeartBeatChannel()
    }

    /**
     * If the tag has no flow, the coroutine ends without collecting. Each element is wrapped as the
     * ObservableEvent the observer takes.
     */
    private fun bindEventStateChannel() = scopeMap[eventStateChannelDescriptor]!!.launch {
        communicationChannels.getPublicFlow<Event>(
            CommunicationChannelTag.EVENT_STATE_CHANNEL
        )?.let(::EventStateFlow)
            ?.collect(eventCollector)
    }

    /**
     * This binding reads the internal flow rather than a public one. If the tag has no flow, the
     * coroutine ends without collecting.
     */
    private fun bindForegroundStateChannel() = scopeMap[foregroundStateStateChannelDescriptor]!!.launch {
        communicationChannels.getInternalFlow<IPCTransactionState>(
            CommunicationChannelTag.FOREGROUND_STATE_CHANNEL
        )?.let(::ForegroundStateFlow)
            ?.collect(eventCollector)
    }

    /**
     * Both collectors subscribe before this returns (undispatched start), so a message sent right
     * after the SDK starts is not dropped by a flow that nobody collects yet.
     */
    private fun bindMessageInputChannel(): Job {
        return launch(inputCollectionScopeDescriptor + coroutineExceptionsHandler, start = CoroutineStart.UNDISPATCHED) {
            // The processor runs in the per-channel scope, so if it fails, the handler rebinds
            // this channel.
            scopeMap[inputCollectionScopeDescriptor]!!.launch(start = CoroutineStart.UNDISPATCHED) { inputMessageProcessor(this@BindChannels) }

            // If no flow exists for the tag, the outer coroutine completes right after starting
            // the processor.
            communicationChannels.getInternalFlow<DomainMessage>(
                CommunicationChannelTag.MESSAGE_SENDING_CHANNEL
            )?.collect { message -> inputMessageProcessor.execute(message) }
        }.also { jobMap[inputCollectionScopeDescriptor] = it }
    }

    private fun bindHeartBeatChannel(): Job {
        return launch {
            // The outer launch on the main scope only starts the loop in the heartbeat scope and
            // then completes.
            scopeMap[heartbeatChannelDescriptor]!!.launch { sendMessage.heartBeatLoop(this@BindChannels) }
        }.also { jobMap[heartbeatChannelDescriptor] = it }
    }

    private fun bindMessageOutputChannel(): Job {
        return launch(outputCollectionScopeDescriptor + coroutineExceptionsHandler, start = CoroutineStart.UNDISPATCHED) {
            // This mirrors the input binding, using the receiving executor and the raw-message
            // channel.
            scopeMap[outputCollectionScopeDescriptor]!!.launch(start = CoroutineStart.UNDISPATCHED) { outputMessageProcessor(this@BindChannels) }

            communicationChannels.getInternalFlow<RawMessage.Raw>(
                CommunicationChannelTag.MESSAGE_RECEIVING_CHANNEL
            )?.collect { message -> outputMessageProcessor.execute(message) }
        }.also { jobMap[outputCollectionScopeDescriptor] = it }
    }

    // Replaces the failed channel's scope with a fresh one and binds the channel again.
    internal fun rebindFailedChannel(context: CoroutineContext, exception: Throwable) {
        Logger.d("Transport channel exception: $exception")
        // The cast expects a descriptor in the failing context. Scopes from createScope and both
        // message bindings put one there.
        val descriptor = context[CoroutineScopeDescriptor] as CoroutineScopeDescriptor
        Logger.d("On scope: ${descriptor.contextName}")
        exception.printStackTrace()

        // Each step has its own try, so a failed cancel still lets the replacement scope and the
        // rebind run.
        try {
            scopeMap[descriptor]?.cancel()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            // The new scope must be stored before rebinding, because the bind functions look it up
            // with a non-null assertion.
            scopeMap[descriptor] = createScope(descriptor)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            // This cancels the old outer job, such as the previous message collector, so two
            // collectors do not read the same flow after the rebind.
            jobMap[descriptor]?.cancel()
        } catch (e: Throwable) {
        }

        // For example, a failure in the output processor carries outputCollectionScope, so that
        // scope is recreated and bindMessageOutputChannel launches a new collector and processor.
        // A descriptor matching no branch rebinds nothing.
        when (descriptor) {
            inputCollectionScopeDescriptor -> bindMessageInputChannel()
            outputCollectionScopeDescriptor -> bindMessageOutputChannel()
            foregroundStateStateChannelDescriptor -> bindForegroundStateChannel()
            eventStateChannelDescriptor -> bindEventStateChannel()
            heartbeatChannelDescriptor -> bindHeartBeatChannel()
        }
    }

    /**
     * Per-channel scopes are cancelled first, then tracked jobs, then the main scope, and
     * sendMessage is closed last.
     */
    override fun close() {
        scopeMap.values.forEach { it.cancel() }
        jobMap.values.forEach {
            try {
                it.cancel()
            } catch (t: Throwable) {
            }
        }
        cancel()
        sendMessage.close()

        scopeMap.clear()
        createScopeMap()
    }
}
