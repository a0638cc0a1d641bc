/*
 * Immutable binding settings: target package, binding action, bind timeout and reconnection
 * policy.
 */
package pl.jaldevan.client.core.ipc.manager.connection.config

data class ConnectionConfig(
    val packageName: String,
    val serviceBindingAction: String,
    val timeOutMillis: Long,
    val reconnectionPolicy: ReconnectionPolicy,
)
