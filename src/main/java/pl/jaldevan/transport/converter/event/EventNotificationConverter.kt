/*
 * Converts event notifications in both directions between RetailerEventNotification and the
 * retailer-API RTREventNotification. Each direction is handed to a function called on
 * RetailerEventNotification.
 */
package pl.jaldevan.transport.converter.event

import pl.jaldevan.nexo.retailerapi.notification.RTREventNotification
import pl.jaldevan.transport.domain.notification.RetailerEventNotification
import pl.jaldevan.util.domain.Converter

class EventNotificationConverter : Converter<RetailerEventNotification, RTREventNotification> {

    /**
     * These KClass values carry the type pair at runtime, because the generic parameters are
     * erased.
     */
    override val domainType = RetailerEventNotification::class
    override val retailerType = RTREventNotification::class

    override fun convertDomain(from: RetailerEventNotification) = RetailerEventNotification.toRTRRetailerLoginRequest(from)

    override fun convertRetailer(from: RTREventNotification) = RetailerEventNotification.fromRTRRetailerLoginRequest(from)
}
