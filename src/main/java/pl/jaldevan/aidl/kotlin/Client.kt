package pl.jaldevan.aidl.kotlin

import android.os.RemoteException
import kotlin.ReplaceWith
import pl.jaldevan.aidl.kotlin.model.Event
import pl.jaldevan.aidl.kotlin.model.ProtocolName
import pl.jaldevan.aidl.kotlin.model.TransactionState

/**
 * Passed to Server.bindClient. Every method declares RemoteException because each call crosses the
 * IPC boundary.
 */
interface Client {
    /**
     * Indicates whether a foreground is required.
     * @param transactionState Transaction state.
     */
    @Throws(RemoteException::class)
    fun requestForegroundState(transactionState: TransactionState?)

    /**
     * The ReplaceWith hint lets the IDE rewrite calls to requestForegroundState. Implementations
     * still have to support this method.
     */
    @Deprecated(message = "Deprecated since library version 0.0.3", ReplaceWith("requestForegroundState(IdleTransactionState())"))
    @Throws(RemoteException::class)
    fun requestForeground()

    @Throws(RemoteException::class)
    fun onMessage(message: String?)

    @Throws(RemoteException::class)
    fun getClientVersion(): String

    @Throws(RemoteException::class)
    fun getApplicationName(): String

    /**
     * Null is a valid answer, so callers must handle a protocol that reports no version.
     */
    @Throws(RemoteException::class)
    fun getProtocolVersion(dll_name: ProtocolName): String?

    /**
     * Notifies the client of an event, e.g. a TCP connection timeout ([Event.code] 1)
     * or an IPC connection timeout ([Event.code] 2).
     * @param event Client event.
     */
    @Throws(RemoteException::class)
    fun notifyEvent(event: Event)

    @Throws(RemoteException::class)
    fun getPackage(): String
}
