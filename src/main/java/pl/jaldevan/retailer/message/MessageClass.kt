/*
 * Lists the service, device and event message classes and converts them to and from
 * RTRMessageClass by constant name; an unmatched name makes valueOf throw.
 */
package pl.jaldevan.retailer.message

import pl.jaldevan.nexo.retailerapi.RTRMessageClass

enum class MessageClass {
    SERVICE,
    DEVICE,
    EVENT;

    fun toRTRMessageClass(): RTRMessageClass = RTRMessageClass.valueOf(this.name)

    companion object {
        fun fromRetailerMessageHeader(header: RTRMessageClass): MessageClass =
            MessageClass.valueOf(header.name)
    }
}
