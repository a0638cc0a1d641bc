/*
 * Enumerates three connection states, ACTIVE, LOST and DIED, with no behaviour attached.
 */
package pl.jaldevan.client.core.ipc.manager.connection

internal enum class State {
    ACTIVE,
    LOST,
    DIED,
}
