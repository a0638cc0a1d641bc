package pl.jaldevan.client.core.configuration

import pl.jaldevan.client.core.ipc.manager.connection.config.ConnectionConfig

/**
 * What the SDK tells the server about its caller, and how it reaches the server's service.
 */
data class SDKConfiguration(
    val clientApplicationInfo: ClientApplicationInfo,
    val connectionConfig: ConnectionConfig,
) {
    data class ClientApplicationInfo(val applicationName: String, val applicationPackage: String)
}
