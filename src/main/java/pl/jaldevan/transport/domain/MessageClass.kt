/*
 * Mirrors RTRMessageClass by constant name, converting each way through valueOf, which throws if
 * the names diverge.
 */
package pl.jaldevan.transport.domain

import pl.jaldevan.nexo.retailerapi.RTRMessageClass

enum class MessageClass {

    SERVICE, DEVICE, EVENT;

    companion object {
        fun fromRetailerMessageHeader(header: RTRMessageClass) = valueOf(header.name)
    }

    fun toRTRMessageClass() = RTRMessageClass.valueOf(name)
}
