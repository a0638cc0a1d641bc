/*
 * Represents card track data in XML as one element whose text content is the track value, with the
 * track number and format as optional attributes.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(name = "TrackData")
@Suppress("unused")
data class RTRTrackData
/**
 * Only the track value has no default and is marked required, while the attributes may be absent;
 * TrackNumb must parse as an integer to be read.
 */
constructor(
    @SerializedName(value = "TrackValue")
    @field:Text(required = true)
    @param:Text(required = true)
    val trackValue: String,

    @SerializedName(value = "TrackNumb")
    @field:Attribute(name = "TrackNumb", required = false)
    @param:Attribute(name = "TrackNumb", required = false)
    val trackNumb: Int? = null,

    @SerializedName(value = "TrackFormat")
    @field:Attribute(name = "TrackFormat", required = false)
    @param:Attribute(name = "TrackFormat", required = false)
    val trackFormat: String? = null
)
