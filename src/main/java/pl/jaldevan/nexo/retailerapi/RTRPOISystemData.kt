package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Inline POISoftware entries repeat directly under POISystemData with no wrapping list element,
 * and at least the list is required. DateTime is kept as the raw string.
 */
@Root(name = "POISystemData")
data class RTRPOISystemData(
    @Element(name = "DateTime", required = true)
    @SerializedName("DateTime")
    val dateTime: String,

    @ElementList(entry = "POISoftware", inline = true, required = true)
    @SerializedName("POISoftware")
    val poiSoftware: List<RTRSaleSoftware>,

    @Element(name = "POITerminalData", required = false)
    @SerializedName("POITerminalData")
    val poiTerminalData: RTRPoiTerminalData? = null,

    @Element(name = "POIStatus", required = false)
    @SerializedName("POIStatus")
    val poiStatus: RTRPoiStatus? = null
)
