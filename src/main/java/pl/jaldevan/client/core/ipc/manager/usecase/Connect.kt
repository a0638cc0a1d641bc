/*
 * Binds to a service and blocks the calling thread until the bound server interface arrives or the
 * timeout passes, returning null on timeout or any failure. invoke builds the intent from the
 * config and creates an IPCServiceConnection whose callback forwards each result to the result
 * handler and resumes the waiting coroutine. It also stores that connection in the public
 * connection field. The wait runs through Util.doWithTimeout on a fresh single-thread dispatcher
 * that is closed afterwards. A shared state listener turns LOST and DIED states into an IPC
 * connection timeout event for the event handler.
 */
package pl.jaldevan.client.core.ipc.manager.usecase

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.suspendCancellableCoroutine
import pl.jaldevan.aidl.kotlin.model.Event
import pl.jaldevan.app2app.INexoServer
import pl.jaldevan.client.core.ipc.EventHandler
import pl.jaldevan.client.core.ipc.manager.connection.ConnectionResultHandler
import pl.jaldevan.client.core.ipc.manager.connection.ConnectionStateListener
import pl.jaldevan.client.core.ipc.manager.connection.IPCServiceConnection
import pl.jaldevan.client.core.ipc.manager.connection.State
import pl.jaldevan.client.core.ipc.manager.connection.config.ConnectionConfig
import pl.jaldevan.client.sdk.communication.processor.ObservableEvent
import pl.jaldevan.util.logger.Logger

internal class Connect(
    private val connectionConfig: ConnectionConfig,
    private val eventHandler: EventHandler
) {

    private val connectionStateHandler = object : ConnectionStateListener {
        override fun onStateChanged(state: State) {
            // LOST and DIED are both reported as a timeout event; every other state is only
            // logged.
            when (state) {
                State.LOST,
                State.DIED -> {
                    eventHandler.handle(ObservableEvent.ServerEvent(Event.IpcConnectionTimeoutEvent))
                }

                else -> Logger.d("[IPC] Ignored state ${state.name}")
            }
        }
    }

    /**
     * Replaced on every invoke, even when the bind later times out, so it holds the latest
     * attempt's connection, or null before the first call.
     */
    var connection: IPCServiceConnection? = null

    operator fun invoke(
        millis: Long,
        context: Context,
        connectionResultHandler: ConnectionResultHandler,
        exceptionHandler: CoroutineExceptionHandler
    ): INexoServer? {
        // Closed once the wait ends, so each bind or reconnect attempt does not leave a thread behind.
        val dispatcher = Util.singleThreadContext()
        return Util.doWithTimeout(
            dispatcher,
            exceptionHandler,
            millis
        ) {
            suspendCancellableCoroutine { continuation ->
                val intent = connectionConfig.createIntent()
                val connection = createConnection(continuation, connectionResultHandler)
                this@Connect.connection = connection
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            }
        }.also { dispatcher.close() }
    }

    private fun createConnection(
        continuation: CancellableContinuation<INexoServer>,
        resultHandler: ConnectionResultHandler
    ): IPCServiceConnection {
        return IPCServiceConnection(connectionStateHandler) { result: Result<INexoServer> ->
            // continuation could be already resumed because connection has timed out and
            // then connection would be "established" after a short period of time
            resultHandler.handleResult(result)
            // Late results after the timeout still reach the result handler but no longer resume
            // the finished wait.
            if (continuation.isActive) {
                continuation.resumeWith(result)
            }
        }
    }

    private fun ConnectionConfig.createIntent(): Intent =
        Intent(serviceBindingAction).setPackage(packageName)
}
