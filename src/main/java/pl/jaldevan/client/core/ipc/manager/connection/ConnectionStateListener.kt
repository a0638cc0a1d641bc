package pl.jaldevan.client.core.ipc.manager.connection

internal interface ConnectionStateListener {
    fun onStateChanged(state: State)
}
