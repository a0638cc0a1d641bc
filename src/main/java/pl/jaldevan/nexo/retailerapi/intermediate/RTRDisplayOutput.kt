package pl.jaldevan.nexo.retailerapi.intermediate

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import pl.jaldevan.nexo.retailerapi.RTRMenuEntry
import pl.jaldevan.nexo.retailerapi.RTROutputContent

@Root(name = "DisplayOutput")
data class RTRDisplayOutput(
    @SerializedName("Device")
    @field:Attribute(name = "Device", required = true)
    @param:Attribute(name = "Device", required = true)
    val device: RTRDevice,

    @SerializedName("InfoQualify")
    @field:Attribute(name = "InfoQualify", required = true)
    @param:Attribute(name = "InfoQualify", required = true)
    val infoQualify: RTRInfoQualify,

    @SerializedName("OutputContent")
    @field:Element(name = "OutputContent", required = true)
    @param:Element(name = "OutputContent", required = true)
    val outputContent: RTROutputContent,

    @SerializedName("ResponseRequiredFlag")
    @field:Attribute(name = "ResponseRequiredFlag", required = false)
    @param:Attribute(name = "ResponseRequiredFlag", required = false)
    val responseRequiredFlag: Boolean? = null,

    @SerializedName("MinimumDisplayTime")
    @field:Attribute(name = "MinimumDisplayTime", required = false)
    @param:Attribute(name = "MinimumDisplayTime", required = false)
    val minimumDisplayTime: Int? = null,

    @SerializedName("MenuEntry")
    @field:ElementList(entry = "MenuEntry", inline = true, required = false)
    @param:ElementList(entry = "MenuEntry", inline = true, required = false)
    val menuEntry: List<RTRMenuEntry>? = null,

    @SerializedName("OutputSignature")
    @field:Element(name = "OutputSignature", required = false)
    @param:Element(name = "OutputSignature", required = false)
    val outputSignature: String? = null
)
