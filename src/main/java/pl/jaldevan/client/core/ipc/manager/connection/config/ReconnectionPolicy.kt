/*
 * Models two connection policies: a reset, or reconnect with timeout and retry limits.
 */
package pl.jaldevan.client.core.ipc.manager.connection.config

sealed class ReconnectionPolicy {
    object RESET : ReconnectionPolicy()
    class RECONNECT(
        val timeOutMillis: Long,
        val retries: Int
    ) : ReconnectionPolicy()
}
