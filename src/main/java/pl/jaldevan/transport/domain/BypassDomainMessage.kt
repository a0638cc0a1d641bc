/*
 * Domain message that carries a raw message string unchanged, as unknownRawMessage.
 */
package pl.jaldevan.transport.domain

import pl.jaldevan.util.domain.DomainMessage

data class BypassDomainMessage(
    val unknownRawMessage:String
):DomainMessage
