package pl.jaldevan.nexo.retailerapi.intermediate

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import pl.jaldevan.nexo.retailerapi.RTRResponse

@Root(name = "OutputResult")
data class RTROutputResult(
    @SerializedName("Device")
    @field:Attribute(name = "Device", required = true)
    @param:Attribute(name = "Device", required = true)
    val device: RTRDevice,

    @SerializedName("InfoQualify")
    @field:Attribute(name = "InfoQualify", required = true)
    @param:Attribute(name = "InfoQualify", required = true)
    val infoQualify: RTRInfoQualify,

    @SerializedName("Response")
    @field:Element(name = "Response", required = true)
    @param:Element(name = "Response", required = true)
    val response: RTRResponse
)
