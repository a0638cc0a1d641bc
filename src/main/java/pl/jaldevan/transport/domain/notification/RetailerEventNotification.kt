/*
 * Carries a retailer event notification with a timestamp and event plus optional details, and
 * converts it to and from the RTR event notification.
 */
package pl.jaldevan.transport.domain.notification

import org.threeten.bp.LocalDateTime
import pl.jaldevan.nexo.retailerapi.notification.RTREventNotification
import pl.jaldevan.nexo.retailerapi.notification.RTREventToNotify
import pl.jaldevan.transport.domain.request.display.MenuEntry
import pl.jaldevan.util.domain.DomainMessage

data class RetailerEventNotification(
        val dateTime: LocalDateTime,
        val eventNotification: RTREventToNotify,
        val eventDetails: String? = null,
        val rejectedMessage: String? = null,
        val maintenanceRequiredFlag: Boolean? = null,
        val customerLanguage: String? = null,
        val displayOutput: MenuEntry? = null
) : DomainMessage {
    companion object {

        /**
         * Only the timestamp and event are copied; every optional field keeps its null default.
         */
        fun fromRTRRetailerLoginRequest(from: RTREventNotification): RetailerEventNotification {
            return RetailerEventNotification(dateTime = from.timeStamp,
                    eventNotification = from.eventToNotify)
        }

        /**
         * The optional fields are not passed, so converting there and back leaves them null.
         */
        fun toRTRRetailerLoginRequest(from: RetailerEventNotification): RTREventNotification {
            return RTREventNotification(timeStamp = from.dateTime,
                    eventToNotify = from.eventNotification)
        }


    }
}
