package pl.jaldevan.client.core.ipc

import pl.jaldevan.app2app.INexoServer

/** The server binding in use, shared by the IPC manager and the senders. */
class ServerHolder {
    @Volatile
    private var server: INexoServer? = null

    fun get(): INexoServer? = server

    fun bindServer(server: INexoServer?) {
        this.server = server
    }

    fun clear() = bindServer(null)
}
