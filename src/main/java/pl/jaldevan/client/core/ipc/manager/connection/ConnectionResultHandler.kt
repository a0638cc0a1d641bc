package pl.jaldevan.client.core.ipc.manager.connection

import pl.jaldevan.app2app.INexoServer

internal interface ConnectionResultHandler {
    fun handleResult(result: Result<INexoServer?>)
}
