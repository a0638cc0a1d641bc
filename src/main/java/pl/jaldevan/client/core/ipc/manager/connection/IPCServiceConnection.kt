package pl.jaldevan.client.core.ipc.manager.connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.DeadObjectException
import android.os.IBinder
import pl.jaldevan.app2app.INexoServer
import pl.jaldevan.client.core.ipc.manager.exception.IPCNullBindingException

/**
 * Hands the bound server (or why there is none) to [onResult] and state changes to [listener];
 * after [cancel] it reports nothing more.
 */
internal class IPCServiceConnection(
    private val listener: ConnectionStateListener,
    private val onResult: (Result<INexoServer>) -> Unit,
) : ServiceConnection {
    @Volatile
    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (cancelled) return
        if (service == null) return onNullBinding(name)
        listener.onStateChanged(State.ACTIVE)
        onResult(Result.success(INexoServer.Stub.asInterface(service)))
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        if (!cancelled) listener.onStateChanged(State.LOST)
    }

    override fun onBindingDied(name: ComponentName?) {
        if (cancelled) return
        listener.onStateChanged(State.DIED)
        onResult(Result.failure(DeadObjectException()))
    }

    override fun onNullBinding(name: ComponentName?) {
        if (!cancelled) onResult(Result.failure(IPCNullBindingException(name)))
    }
}
