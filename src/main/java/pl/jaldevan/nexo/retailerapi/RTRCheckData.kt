package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "CheckData")
data class RTRCheckData(
    @SerializedName("TrackData")
    @field:ElementList(entry = "TrackData", inline = true, required = false)
    @param:ElementList(entry = "TrackData", inline = true, required = false)
    val trackData: List<RTRTrackData>? = null,

    @SerializedName("CheckCardNumber")
    @field:ElementList(entry = "CheckCardNumber", inline = true, required = false)
    @param:ElementList(entry = "CheckCardNumber", inline = true, required = false)
    val checkCardNumber: List<String>? = null,

    @SerializedName("TypeCode")
    @field:Attribute(name = "TypeCode", required = false)
    @param:Attribute(name = "TypeCode", required = false)
    val typeCode: RTRCheckTypeCode? = null
)
