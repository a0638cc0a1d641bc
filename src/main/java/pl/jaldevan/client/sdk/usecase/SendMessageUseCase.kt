/*
 * Sends a raw request to the held server, first dropping a server whose probe call throws and,
 * when none is held, binding the service and retrying once.
 */
package pl.jaldevan.client.sdk.usecase

import android.content.Context
import pl.jaldevan.app2app.INexoServer
import pl.jaldevan.client.core.ipc.ClientStub
import pl.jaldevan.client.core.ipc.ServerHolder
import pl.jaldevan.client.core.ipc.manager.IPCManager
import pl.jaldevan.util.logger.Logger

internal class SendMessageUseCase(

  private val context: Context,
  private val serverHolder: ServerHolder,
  private val ipcManager: IPCManager,
  private val clientStub: ClientStub

) {

  operator fun invoke(rawStringRequest: String) = invoke(rawStringRequest, 0)

  private operator fun invoke(rawStringRequest: String, recursion: Int = 0) {
    Logger.d("Send message: $rawStringRequest")
    // Clearing first lets a dead server fall into the bind branch below instead of failing the
    // send.
    ifServerDead { serverHolder.clear() }

    val server: INexoServer? = serverHolder.get()
    if (server != null) {
      // Registers the stub only when the check reports it unbound; a throwing check counts as
      // unbound.
      if (!isClientBound()) server.bindClient(clientStub)
      server.onMessageReceived(rawStringRequest)
    } else {
      ipcManager.bindService(context)?. run {
        serverHolder.bindServer(this)
      }
      // Retry once after binding the service
      (recursion + 1).let {
        // Recursion 0 becomes 1 and retries; on the retry 2 exceeds 1, so if binding still yields
        // no server the message is dropped without an error.
        if (it <= 1) return invoke(rawStringRequest, it)
      }
    }
  }

  // Sometimes a service could've just died in the middle of service interaction
  private fun ifServerDead(doAction: (t: Throwable) -> Unit) = runCatching {
    serverHolder.get()?.isClientBound(clientStub)
  }.onFailure(doAction)

  private fun isClientBound(): Boolean = runCatching {
    serverHolder.get()?.isClientBound(clientStub) ?: false
  }.onFailure {
    Logger.d("Client's process is absent: ${it.message}")
  }. getOrDefault(false)

}
