package pl.jaldevan.client.core.ipc.manager

import pl.jaldevan.client.core.configuration.SDKConfiguration
import pl.jaldevan.client.core.ipc.EventHandler
import pl.jaldevan.client.core.ipc.ServerHolder

/** Builds the [IPCManager] for the connection the SDK configuration names. */
object IPCManagerBuilder {
    class Builder internal constructor(private val configuration: SDKConfiguration) {
        private var serverHolder = ServerHolder()
        private var eventHandler: EventHandler? = null

        fun bindServerHolder(serverHolder: ServerHolder) = apply { this.serverHolder = serverHolder }

        fun bindEventHandler(eventHandler: EventHandler) = apply { this.eventHandler = eventHandler }

        fun build(): IPCManager = IPCManagerImpl(
            serverHolder,
            configuration.connectionConfig,
            requireNotNull(eventHandler) { "EventHandler is not bound" },
        )
    }

    fun bindSDKConfig(configuration: SDKConfiguration) = Builder(configuration)
}
