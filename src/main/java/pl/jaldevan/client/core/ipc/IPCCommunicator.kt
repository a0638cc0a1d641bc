package pl.jaldevan.client.core.ipc

import android.content.Context
import pl.jaldevan.client.core.ipc.manager.IPCManager
import pl.jaldevan.client.sdk.usecase.SendMessageUseCase

/** Sends raw messages to the bound server; closing unbinds the client and the service. */
class IPCCommunicator internal constructor(
    private val context: Context,
    private val serverHolder: ServerHolder,
    private val ipcManager: IPCManager,
    private val clientStub: ClientStub,
) : AutoCloseable {
    private val sendMessage = SendMessageUseCase(context, serverHolder, ipcManager, clientStub)

    operator fun invoke(rawMessage: String) = sendMessage(rawMessage)

    override fun close() {
        runCatching { serverHolder.get()?.unbindClient(clientStub) }
        ipcManager.unbindService(context)
    }
}
