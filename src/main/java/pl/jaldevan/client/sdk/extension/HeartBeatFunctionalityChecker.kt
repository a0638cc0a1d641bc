/*
 * A mixin extension that counts as a heartbeat only a BypassRetailerMessage whose
 * unknownRawMessage is empty or only whitespace.
 */
package pl.jaldevan.client.sdk.extension

import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.retailer.BypassRetailerMessage

interface HeartBeatFunctionalityChecker {

    fun DomainMessage.isHeartBeat(): Boolean =
        if (this is BypassRetailerMessage) {
            this.unknownRawMessage.isBlank()
        } else {
            false
        }

}
