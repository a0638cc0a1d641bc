/*
 * Bridges the aidl-api Client and Server interfaces and the INexoClient and INexoServer binder
 * interfaces in both directions. Each conversion wraps the given object in an anonymous
 * implementation of the other interface that forwards every call to it, so nothing is copied and
 * each call reaches the wrapped object when it is made. ServerAdapter converts client arguments
 * through ClientAdapter, each into the opposite form. Protocol names travel as ProtocolName on the
 * aidl-api side and as a ProtocolVersionRequest on the binder side, rebuilt from the name's value
 * on each call.
 */
package pl.jaldevan.app2app.model.adapter

import pl.jaldevan.aidl.kotlin.Client
import pl.jaldevan.aidl.kotlin.Server
import pl.jaldevan.aidl.kotlin.model.Event
import pl.jaldevan.aidl.kotlin.model.ProtocolName
import pl.jaldevan.aidl.kotlin.model.TransactionState
import pl.jaldevan.app2app.INexoClient
import pl.jaldevan.app2app.INexoServer
import pl.jaldevan.app2app.model.protocolversion.ProtocolVersionRequest
import pl.jaldevan.app2app.model.state.IPCTransactionState

/**
 * Provides default adapters between communication layers.
 */
object DefaultAdapter {

    /**
     * Stateless singleton, so its conversions can be called from anywhere, including from
     * ServerAdapter.
     */
    object ClientAdapter : pl.jaldevan.app2app.model.adapter.ClientAdapter<Client>() {
        /**
         * @return [Client] from aidl-api that is backed with provided [INexoClient]
         */
        override fun convertOut(input: INexoClient): Client = object : Client {
            override fun getApplicationName(): String = input.applicationName
            override fun getPackage(): String = input.`package`
            override fun onMessage(message: String?) = input.onMessage(message)
            override fun requestForegroundState(state: TransactionState?) {
                // If the state is null, nothing reaches the binder client. The converted value is
                // also guarded with a safe call, so a null result from fromTransactionState is
                // dropped in the same way.
                state?.let { IPCTransactionState.fromTransactionState(it) }?.let {
                    input.requestForegroundState(it)
                }
            }

            @Deprecated(
                "Deprecated since library version 0.0.3",
                ReplaceWith("requestForegroundState(IdleTransactionState())")
            )
            // Forwards straight to the binder's requestForeground, with no transaction state
            // attached.
            override fun requestForeground() = input.requestForeground()
            // The ProtocolName is reduced to its value and wrapped in a ProtocolVersionRequest. A
            // null reply from the binder side is passed back unchanged.
            override fun getProtocolVersion(protocolName: ProtocolName): String? =
                input.getProtocolVersion(
                    ProtocolVersionRequest(protocolName.value)
                )

            override fun getClientVersion(): String = input.clientVersion
            // Only the numeric event code crosses the binder. convertIn turns it back with
            // Event.fromValue, so each code must map back to the same Event.
            override fun notifyEvent(event: Event) = input.notifyEvent(event.code)
        }

        /**
         * @return [INexoClient] backed with provided [Client] from aidl-api
         */
        override fun convertIn(input: Client): INexoClient = object : INexoClient.Stub() {
            override fun getApplicationName(): String = input.getApplicationName()
            override fun getPackage(): String = input.getPackage()
            override fun onMessage(message: String) = input.onMessage(message)
            // Rebuilds the Event from the integer received over the binder, the reverse of the
            // code sent in convertOut.
            override fun notifyEvent(event: Int) = input.notifyEvent(Event.fromValue(event))
            override fun requestForeground() = input.requestForeground()
            override fun requestForegroundState(state: IPCTransactionState) =
                input.requestForegroundState(state.toTransactionState())

            override fun getClientVersion(): String = input.getClientVersion()
            override fun getProtocolVersion(protocolVersionRequest: ProtocolVersionRequest): String? =
                input.getProtocolVersion(
                    ProtocolName(protocolVersionRequest.protocolName)
                )
        }
    }

    object ServerAdapter : pl.jaldevan.app2app.model.adapter.ServerAdapter<Server>() {
        /**
         * @return [Server] from aidl-api that is backed with provided [INexoServer]
         */
        override fun convertOut(input: INexoServer): Server = object : Server {
            // Each call builds a new INexoClient wrapper around the given client rather than
            // reusing an earlier one.
            override fun isClientBound(client: Client): Boolean = input.isClientBound(
                ClientAdapter.convertIn(client)
            )

            override fun bindClient(client: Client) = input.bindClient(
                ClientAdapter.convertIn(client)
            )

            override fun unbindClient(client: Client) = input.unbindClient(
                ClientAdapter.convertIn(client)
            )

            override fun onMessageReceived(message: String) = input.onMessageReceived(message)
            override fun restartService() = input.restartService()
            override fun getServerVersion(): String = input.serverVersion
            override fun getProtocolVersion(protocolName: ProtocolName): String? =
                input.getProtocolVersion(
                    ProtocolVersionRequest(protocolName.value)
                )

            override fun requestForeground() = input.requestForeground()
        }

        /**
         * @return [INexoServer] backed with provided [Server] from aidl-api
         */
        override fun convertIn(input: Server): INexoServer = object : INexoServer.Stub() {
            // The reverse of the aidl-api Server wrapper: here the incoming binder client is
            // wrapped as an aidl-api Client before it is forwarded.
            override fun isClientBound(client: INexoClient): Boolean = input.isClientBound(
                ClientAdapter.convertOut(client)
            )

            override fun bindClient(client: INexoClient) = input.bindClient(
                ClientAdapter.convertOut(client)
            )

            override fun getServerVersion(): String = input.getServerVersion()
            override fun getProtocolVersion(protocolVersionRequest: ProtocolVersionRequest): String? =
                input.getProtocolVersion(
                    ProtocolName(protocolVersionRequest.protocolName)
                )

            override fun unbindClient(client: INexoClient) = input.unbindClient(
                ClientAdapter.convertOut(client)
            )

            override fun onMessageReceived(message: String) = input.onMessageReceived(
                message
            )

            override fun restartService() = input.restartService()
            override fun requestForeground() = input.requestForeground()
        }
    }
}
