/*
 * Models the diagnosis reply, with JSON through Gson and XML through Simple using the same element
 * names. It nests the shared RTRResponse result, RTRPoiStatus, RTRHostStatus and
 * MarketpayPaymentExtensions types. Each property repeats its Simple annotation on the field and
 * the constructor parameter, so Simple can write the class and also build it when reading. Only
 * Response and PendingTransactionsCount are required. The other properties default to null when
 * absent.
 */
package pl.jaldevan.nexo.retailerapi.diagnosis

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import pl.jaldevan.nexo.retailerapi.MarketpayPaymentExtensions
import pl.jaldevan.nexo.retailerapi.RTRPoiStatus
import pl.jaldevan.nexo.retailerapi.RTRResponse

/**
 * Response and PendingTransactionsCount are required and non-null, so reading XML that lacks
 * either fails in Simple, and Kotlin code must always pass both. LoggedSaleID is inline, so two
 * sale IDs become two LoggedSaleID elements placed directly under DiagnosisResponse. HostStatus
 * holds a single RTRHostStatus, not a list.
 */
@Root(name = "DiagnosisResponse")
data class RTRDiagnosisResponse(

    @SerializedName("Response")
    @field:Element(name = ("Response"), required = true)
    @param:Element(name = ("Response"), required = true)
    val response: RTRResponse,

    @SerializedName("PendingTransactionsCount")
    @field:Element(name = ("PendingTransactionsCount"), required = true)
    @param:Element(name = ("PendingTransactionsCount"), required = true)
    val pendingTransactionsCount: Int,

    @SerializedName("LoggedSaleID")
    @field:ElementList(entry = ("LoggedSaleID"), inline = true, required = false)
    @param:ElementList(entry = ("LoggedSaleID"), inline = true, required = false)
    val loggedSaleID: List<String>? = null,

    @SerializedName("POIStatus")
    @field:Element(name = ("POIStatus"), required = false)
    @param:Element(name = ("POIStatus"), required = false)
    val poiStatus: RTRPoiStatus? = null,

    @SerializedName("POISerialNumber")
    @field:Element(name = ("POISerialNumber"), required = false)
    @param:Element(name = ("POISerialNumber"), required = false)
    val poiSerialNumber: String? = null,

    @SerializedName("HostStatus")
    @field:Element(name = ("HostStatus"), required = false)
    @param:Element(name = ("HostStatus"), required = false)
    val hostStatus: RTRHostStatus? = null,

    @SerializedName("MarketpayPaymentExtensions")
    @field:Element(name = ("MarketpayPaymentExtensions"), required = false)
    @param:Element(name = ("MarketpayPaymentExtensions"), required = false)
    val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null
)
