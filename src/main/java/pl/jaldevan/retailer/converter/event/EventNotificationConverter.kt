/*
 * Converts event notifications between the RTR type and the retailer type in both directions. Each
 * direction hands the whole object to a static helper on RetailerEventNotification, so all field
 * mapping lives there and this stateless class only binds the two types.
 */
package pl.jaldevan.retailer.converter.event

import pl.jaldevan.nexo.retailerapi.notification.RTREventNotification
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.notification.RetailerEventNotification

class EventNotificationConverter : Converter<RetailerEventNotification, RTREventNotification> {

    override val domainType = RetailerEventNotification::class
    override val rawType = RTREventNotification::class

    override fun convertRaw(from: RTREventNotification) =
        RetailerEventNotification.fromRTREventNotification(from)

    override fun convertDomain(from: RetailerEventNotification) =
        RetailerEventNotification.toRTREventNotification(from)
}
