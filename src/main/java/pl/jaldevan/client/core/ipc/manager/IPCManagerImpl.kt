/*
 * Binds a client to a remote INexoServer service and keeps the bound server in the shared
 * ServerHolder. bindService remembers the context weakly and delegates to Connect with the
 * configured timeout, and connection results come back through connectionResultHandler. A
 * successful result stores the server. A dead-object or null-binding failure triggers reconnect,
 * which unbinds, stops the service and hands over to Reconnect. A timeout reported by the
 * exception handler unbinds through the same weak context reference and cancels the connection.
 */
package pl.jaldevan.client.core.ipc.manager

import android.content.Context
import android.content.Intent
import android.os.DeadObjectException
import java.lang.ref.WeakReference
import pl.jaldevan.app2app.INexoServer
import pl.jaldevan.client.core.ipc.EventHandler
import pl.jaldevan.client.core.ipc.ServerHolder
import pl.jaldevan.client.core.ipc.manager.connection.ConnectionResultHandler
import pl.jaldevan.client.core.ipc.manager.connection.config.ConnectionConfig
import pl.jaldevan.client.core.ipc.manager.exception.IPCBindingExceptionHandler
import pl.jaldevan.client.core.ipc.manager.exception.IPCNullBindingException
import pl.jaldevan.client.core.ipc.manager.usecase.Connect
import pl.jaldevan.client.core.ipc.manager.usecase.Reconnect
import pl.jaldevan.util.logger.Logger

internal class IPCManagerImpl(
    private val serverHolder: ServerHolder,
    private val config: ConnectionConfig,
    eventHandler: EventHandler,
) : IPCManager {

    private val connect = Connect(config, eventHandler)
    private val reconnect = Reconnect(connect, serverHolder)
    /**
     * contextRef is read only when a timeout fires, so the context stored by the latest
     * bindService is used; if it was collected, only the connection is cancelled.
     */
    private val exceptionHandler = IPCBindingExceptionHandler(onTimedOut = {
        contextRef.get()?.let { unbindService(it) }
        connect.connection?.cancel()
    })
    /**
     * Weak so the manager does not keep a Context alive; it holds null until bindService runs, so
     * an earlier reconnect returns without doing anything.
     */
    private var contextRef = WeakReference<Context?>(null)
    private val connectionResultHandler = object : ConnectionResultHandler {
        override fun handleResult(result: Result<INexoServer?>) {
            if (result.isSuccess) {
                serverHolder.bindServer(result.getOrNull())
                Logger.d("[IPC] Service connected")
            } else {
                Logger.d("[IPC] Connection Info: ${result.exceptionOrNull()?.message}")
                // While a retry loop holds the Reconnect mutex, failures from its own attempts are
                // only logged, so no nested reconnect is started.
                if (reconnect.isActive()) {
                    return
                }
                val cause = result.exceptionOrNull()
                // Only these two causes lead to reconnection; other failures are just logged here.
                if (cause is DeadObjectException || cause is IPCNullBindingException) {
                    reconnect()
                }
            }
        }
    }

    override fun bindService(context: Context): INexoServer? {
        Logger.d("[IPC] Trying to bind server")
        // Each call replaces the stored reference, so later timeouts and reconnects act on this
        // context.
        contextRef = WeakReference(context)
        return connect(
            millis = config.timeOutMillis,
            context = context,
            connectionResultHandler = connectionResultHandler,
            exceptionHandler = exceptionHandler,
        )
    }

    private fun reconnect() {
        val context = contextRef.get() ?: return
        // Unbinding first also clears the ServerHolder, so callers stop using the dead server
        // before the service is stopped.
        unbindService(context)
        // The intent is made explicit with the configured package, so stopService targets only
        // that app's service.
        Intent(config.serviceBindingAction).apply {
            this.`package` = config.packageName
        }.also(context::stopService)
        Logger.d("[IPC] Reconnection")
        reconnect(
            config = config,
            context = context,
            exceptionHandler = exceptionHandler,
            connectionResultHandler = connectionResultHandler,
        )
    }

    override fun unbindService(context: Context) {
        Logger.w("[IPC] Disconnecting")
        // Failures are swallowed, for example unbinding a connection that is not registered; if
        // the unbind throws, cancel and the ServerHolder reset are skipped.
        runCatching {
            connect.connection?.let {
                context.unbindService(it)
            }
            connect.connection?.cancel()
            serverHolder.bindServer(null)
        }
    }
}
