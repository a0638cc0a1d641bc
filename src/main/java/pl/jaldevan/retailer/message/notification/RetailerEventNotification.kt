/*
 * Holds a retailer-side event notification and converts it to and from RTREventNotification
 * through two companion functions.
 */
package pl.jaldevan.retailer.message.notification

import org.threeten.bp.LocalDateTime
import pl.jaldevan.nexo.retailerapi.notification.RTREventNotification
import pl.jaldevan.nexo.retailerapi.notification.RTREventToNotify
import pl.jaldevan.retailer.RetailerMessage
import pl.jaldevan.retailer.message.request.display.MenuEntry

data class RetailerEventNotification(
    val dateTime: LocalDateTime,
    val eventNotification: RTREventToNotify,
    val eventDetails: String? = null,
    val rejectedMessage: String? = null,
    val maintenanceRequiredFlag: Boolean? = null,
    val customerLanguage: String? = null,
    val displayOutput: MenuEntry? = null,
) : RetailerMessage {
    companion object {
        /**
         * Only the timestamp and the event are read, so every optional field keeps its null
         * default.
         */
        fun fromRTREventNotification(from: RTREventNotification) =
            RetailerEventNotification(
                from.timeStamp,
                from.eventToNotify
            )

        /**
         * Only dateTime and eventNotification are passed on, so the five optional fields never
         * reach the RTR message and a round trip keeps just those two values.
         */
        fun toRTREventNotification(from: RetailerEventNotification) =
            RTREventNotification(
                from.dateTime,
                from.eventNotification
            )
    }
}
