package pl.jaldevan.aidl.kotlin

import android.os.RemoteException
import pl.jaldevan.aidl.kotlin.model.ProtocolName

/**
 * Every method declares RemoteException, so callers must handle failures on the binder link.
 */
interface Server {
    @Throws(RemoteException::class)
    fun getServerVersion() : String

    /**
     * Binds the client to the Server.
     */
    @Throws(RemoteException::class)
    fun bindClient(client: Client)

    /**
     * @return true if the client is bound to the Server.
     */
    @Throws(RemoteException::class)
    fun isClientBound(client: Client): Boolean

    /**
     * Client can release the connection from the Server.
     */
    @Throws(RemoteException::class)
    fun unbindClient(client: Client)

    /**
     * Requests that the application be moved to the foreground.
     */
    @Throws(RemoteException::class)
    fun requestForeground()

    /**
     * Restarts the service.
     */
    @Throws(RemoteException::class)
    fun restartService()

    /**
     * The message is non-null here, unlike Client.onMessage, which accepts null.
     */
    @Throws(RemoteException::class)
    fun onMessageReceived(message: String)

    /**
     * Takes the same ProtocolName type as Client.getProtocolVersion and may likewise return null.
     */
    @Throws(RemoteException::class)
    fun getProtocolVersion(dll_name: ProtocolName): String?
}
