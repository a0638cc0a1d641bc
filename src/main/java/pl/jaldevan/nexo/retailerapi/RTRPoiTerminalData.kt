package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Data about the POI.
 *
 * @property poiCapabilities Capabilities of the POI.
 * @property terminalEnvironment Terminal environment.
 * @property poiSerialNumber POI serial number.
 * @property poiProfile Terminal profile.
 */
@Root(name = "POITerminalData")
data class RTRPoiTerminalData(
    @SerializedName("POICapabilities")
    @field:Element(name = "POICapabilities", required = true)
    @param:Element(name = "POICapabilities", required = true)
    val poiCapabilities: String,
    @SerializedName("TerminalEnvironment")
    @field:Attribute(name = "TerminalEnvironment", required = true)
    @param:Attribute(name = "TerminalEnvironment", required = true)
    val terminalEnvironment: RTRTerminalEnvironment,
    @SerializedName("POISerialNumber")
    @field:Attribute(name = "POISerialNumber", required = true)
    @param:Attribute(name = "POISerialNumber", required = true)
    val poiSerialNumber: String,
    @SerializedName("POIProfile")
    @field:Element(name = "POIProfile", required = false)
    @param:Element(name = "POIProfile", required = false)
    val poiProfile: RTRSaleProfile? = null
)
