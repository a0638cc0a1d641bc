/*
 * A storage that keeps no state: intercepted messages are dropped and clear does nothing.
 */
package pl.jaldevan.protocol.runtime

import pl.jaldevan.protocol.shared.message.DomainMessage

internal object DefaultProtocolRuntimeStorage : ProtocolRuntimeStorage {
    override fun intercept(message: DomainMessage) { /* no action */}
    override fun clear() { /* no action */ }
}
