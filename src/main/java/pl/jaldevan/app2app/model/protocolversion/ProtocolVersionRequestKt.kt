/*
 * Adds a conversion that wraps the request's protocolName in a domain ProtocolName.
 */
@file:JvmName("ProtocolVersionRequestKt")

package pl.jaldevan.app2app.model.protocolversion

import pl.jaldevan.aidl.kotlin.model.ProtocolName

fun ProtocolVersionRequest.toDomainProtocolName(): ProtocolName {
    return ProtocolName(protocolName)
}
