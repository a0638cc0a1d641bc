/*
 * Sends a raw message's data through an IPC communicator, and closes that communicator when this
 * use case is closed.
 */
package pl.jaldevan.client.sdk.uscase

import android.os.RemoteException

import pl.jaldevan.client.core.ipc.IPCCommunicator
import pl.jaldevan.client.sdk.usecase.SendMessage
import pl.jaldevan.protocol.shared.message.RawMessage
import pl.jaldevan.util.logger.Logger

class SendMessageImpl(
    private val send: IPCCommunicator
) : SendMessage, AutoCloseable {
    override fun invoke(message: RawMessage.Raw) {
        val raw = message.data
        // Data that is not a String is dropped, with only a debug log, and the caller gets no
        // error.
        when (raw) {
            is String -> send(raw)
            else -> Logger.d("Unable to send raw request")
        }
    }

    @Throws(RemoteException::class)
    override fun close() {
        send.close()
    }

}
