package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "SecurityTrailer")
data class RTRSecurityTrailer(
    @SerializedName("ContentType")
    @field:Attribute(name = "ContentType", required = false)
    @param:Attribute(name = "ContentType", required = false)
    val contentType: String? = null,

    @SerializedName("KEK")
    @field:Element(name = "KEK", required = false)
    @param:Element(name = "KEK", required = false)
    val kek: RTRKEK? = null
)
