/*
 * Describes the terminal's system state for XML through Simple XML and for JSON through Gson: a
 * required date-time string, the software list, and optional terminal data and status.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * POISoftware is inline, so each entry is a repeated POISoftware child directly under
 * POISystemData with no wrapping element, and DateTime is kept as raw text without being parsed
 * here.
 */
@Root(name = "POISystemData")
data class RTRPOISystemData(
    @field:Element(name = "DateTime", required = true) @param:Element(name = "DateTime", required = true)
    @SerializedName("DateTime")
    val dateTime: String,

    @field:ElementList(entry = "POISoftware", inline = true, required = true) @param:ElementList(entry = "POISoftware", inline = true, required = true)
    @SerializedName("POISoftware")
    val poiSoftware: List<RTRSaleSoftware>,

    @field:Element(name = "POITerminalData", required = false) @param:Element(name = "POITerminalData", required = false)
    @SerializedName("POITerminalData")
    val poiTerminalData: RTRPoiTerminalData? = null,

    @field:Element(name = "POIStatus", required = false) @param:Element(name = "POIStatus", required = false)
    @SerializedName("POIStatus")
    val poiStatus: RTRPoiStatus? = null
)
