package pl.jaldevan.client.core.internal

import pl.jaldevan.app2app.INexoClient
import pl.jaldevan.app2app.model.state.IPCTransactionState
import pl.jaldevan.app2app.model.state.IdleTransactionState
import pl.jaldevan.client.core.configuration.SDKConfiguration

/**
 * Answers identity queries from configuration; subclasses supply message, event and foreground
 * handling.
 */
abstract class ClientStub(private val configuration: SDKConfiguration) : INexoClient.Stub() {

	override fun getApplicationName() = configuration.clientApplicationInfo.applicationName

	override fun getClientVersion() = "0.0.4"

	override fun getPackage() = configuration.clientApplicationInfo.applicationPackage

	abstract override fun onMessage(message: String?)

	abstract override fun notifyEvent(event: Int)

	/**
	 * Old callers get the idle state, so subclasses implement only requestForegroundState.
	 */
	@Deprecated("Deprecated since library version 0.0.3", ReplaceWith("requestForegroundState(IdleTransactionState())"))
	override fun requestForeground() = requestForegroundState(IdleTransactionState())

	abstract override fun requestForegroundState(state: IPCTransactionState?)
}
