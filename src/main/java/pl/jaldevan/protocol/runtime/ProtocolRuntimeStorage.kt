/*
 * A hook that receives each domain message passed to intercept and can later be cleared.
 */
package pl.jaldevan.protocol.runtime

import pl.jaldevan.protocol.shared.message.DomainMessage

interface ProtocolRuntimeStorage {
    fun intercept(message: DomainMessage)
    fun clear()

    companion object {
        // The default is the no-op object, so nothing is recorded.
        val default: ProtocolRuntimeStorage = DefaultProtocolRuntimeStorage
    }
}
