/*
 * Serves the client end of an INexoClient stub interface. Name, package and protocol-version calls
 * are answered from the injected SDKConfiguration and ProtocolVersionProvider, while messages,
 * events and foreground requests are left to subclasses.
 */
package pl.jaldevan.client.core.ipc

import pl.jaldevan.app2app.INexoClient
import pl.jaldevan.app2app.model.state.IPCTransactionState
import pl.jaldevan.app2app.model.state.IdleTransactionState
import pl.jaldevan.app2app.model.protocolversion.ProtocolVersionRequest
import pl.jaldevan.app2app.model.protocolversion.toDomainProtocolName
import pl.jaldevan.client.sdk.communication.protocol.ProtocolVersionProvider
import pl.jaldevan.client.core.configuration.SDKConfiguration

/**
 * Answers identity queries from configuration; subclasses supply message, event and foreground
 * handling.
 */
abstract class ClientStub(
	private val configuration: SDKConfiguration,
	private val protocolVersionProvider: ProtocolVersionProvider
) : INexoClient.Stub() {

	/**
	 * Read from configuration on every call rather than cached.
	 */
	override fun getApplicationName() = configuration.clientApplicationInfo.applicationName

	/**
	 * A fixed literal, independent of configuration, so it changes only with this code.
	 */
	override fun getClientVersion() = "0.0.4"

	/**
	 * The request is converted to its domain protocol name first, so the provider never sees the
	 * IPC model type.
	 */
	override fun getProtocolVersion(request: ProtocolVersionRequest) =
		protocolVersionProvider.provideVersion(request.toDomainProtocolName())

	override fun getPackage() = configuration.clientApplicationInfo.applicationPackage

	abstract override fun onMessage(message: String?)

	abstract override fun notifyEvent(event: Int)

	/**
	 * Old callers get the idle state, so subclasses implement only requestForegroundState.
	 */
	@Deprecated("Deprecated since library version 0.0.3", ReplaceWith("requestForegroundState(IdleTransactionState())"))
	override fun requestForeground() = requestForegroundState(IdleTransactionState())

	/**
	 * Reached both by direct callers and through the deprecated requestForeground. The state is
	 * nullable, so implementations must accept null.
	 */
	abstract override fun requestForegroundState(state: IPCTransactionState?)
}
