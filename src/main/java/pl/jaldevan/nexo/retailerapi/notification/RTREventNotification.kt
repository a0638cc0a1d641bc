package pl.jaldevan.nexo.retailerapi.notification

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import org.threeten.bp.LocalDateTime
import pl.jaldevan.nexo.retailerapi.RTRMenuEntry

/**
 * EventNotification message
 * @param timeStamp (required) Time and date of the notification.
 * @param eventToNotify (required) Specifies what needs to be notified.
 * @param eventDetails (optional) Details on the event
 * @param rejectedMessage (optional) The message that could not be accepted.
 * @param maintenanceRequiredFlag (optional) True if the PT device needs maintenance
 * @param customerLanguage (optional) Language reported by a customer device.
 * @param displayOutput (optional) Output to display.
 */
@Root(name = "EventNotification")
data class RTREventNotification(
    @SerializedName("TimeStamp")
    @field:Attribute(name = "TimeStamp", required = true) @param:Attribute(name = "TimeStamp", required = true)
    val timeStamp: LocalDateTime,
    @SerializedName("EventToNotify")
    @field:Attribute(name = "EventToNotify", required = true) @param:Attribute(name = "EventToNotify", required = true)
    val eventToNotify: RTREventToNotify,
    @SerializedName("EventDetails")
    @field:Element(name = "EventDetails", required = false) @param:Element(name = "EventDetails", required = false)
    val eventDetails: String? = null,
    @SerializedName("RejectedMessage")
    @field:Element(name = "RejectedMessage", required = false) @param:Element(name = "RejectedMessage", required = false)
    val rejectedMessage: String? = null,
    @SerializedName("MaintenanceRequiredFlag")
    @field:Attribute(name = "MaintenanceRequiredFlag", required = false) @param:Attribute(name = "MaintenanceRequiredFlag", required = false)
    val maintenanceRequiredFlag: Boolean? = null,
    @SerializedName("CustomerLanguage")
    @field:Attribute(name = "CustomerLanguage", required = false) @param:Attribute(name = "CustomerLanguage", required = false)
    val customerLanguage: String? = null,
    @SerializedName("DisplayOutput")
    @field:Element(name = "DisplayOutput", required = false) @param:Element(name = "DisplayOutput", required = false)
    val displayOutput: RTRMenuEntry? = null
)
