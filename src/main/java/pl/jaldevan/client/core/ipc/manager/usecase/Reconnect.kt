/*
 * Retries a service connection in the background according to the configured policy. Under
 * RECONNECT a coroutine holds a mutex for the whole retry loop and calls Connect up to the
 * policy's retry count with the policy's own timeout. The first non-null server is stored in
 * ServerHolder. isActive exposes whether the mutex is held, so the caller can skip starting
 * overlapping retries; RESET only logs.
 */
package pl.jaldevan.client.core.ipc.manager.usecase

import android.content.Context
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pl.jaldevan.client.core.ipc.ServerHolder
import pl.jaldevan.client.core.ipc.manager.connection.ConnectionResultHandler
import pl.jaldevan.client.core.ipc.manager.connection.config.ConnectionConfig
import pl.jaldevan.client.core.ipc.manager.connection.config.ReconnectionPolicy
import pl.jaldevan.util.logger.Logger

internal class Reconnect(
    private val connect: Connect,
    private val serverHolder: ServerHolder,
) {
    private val mutex = Mutex()

    private val reconnectContext = Util.singleThreadContext()

    fun isActive() = mutex.isLocked

    operator fun invoke(
        context: Context,
        config: ConnectionConfig,
        exceptionHandler: CoroutineExceptionHandler,
        connectionResultHandler: ConnectionResultHandler,
    ) {
        // A quick check that returns before launching anything while a retry loop is already
        // running.
        if (mutex.isLocked) return
        when (val policy = config.reconnectionPolicy) {
            is ReconnectionPolicy.RECONNECT -> {
                CoroutineScope(reconnectContext).launch {
                    // Rechecked inside the coroutine because another launch may have taken the
                    // lock after the earlier check; the duplicate cancels its own scope.
                    if (mutex.isLocked) {
                        cancel()
                    }
                    mutex.withLock {
                        logPolicy(config)
                        (1..policy.retries).forEach { idx ->
                            Logger.d("[IPC] Reconnection $idx/${policy.retries}")
                            val reconnectionResult = connect(
                                millis = policy.timeOutMillis,
                                context = context,
                                connectionResultHandler = connectionResultHandler,
                                exceptionHandler = exceptionHandler,
                            )
                            // A null result counts as a failed attempt and the loop moves on; a
                            // server ends the loop and releases the mutex.
                            if (reconnectionResult != null) {
                                serverHolder.bindServer(reconnectionResult)
                                Logger.d("[IPC] Reconnected")
                                return@withLock
                            }
                        }
                    }
                }
            }

            // No retry is made; the caller has already unbound and stopped the service.
            ReconnectionPolicy.RESET -> logPolicy(config)
        }
    }

    private fun logPolicy(config: ConnectionConfig) {
        Logger.w("[IPC] Reconnection policy: ${config.reconnectionPolicy::class.java.simpleName}")
    }
}
