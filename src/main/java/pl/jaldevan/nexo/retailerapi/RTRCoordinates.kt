package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "Coordinates")
data class RTRCoordinates(
    @SerializedName("X")
    @field:Attribute(name = "X", required = true)
    @param:Attribute(name = "X", required = true)
    val x: String,

    @SerializedName("Y")
    @field:Attribute(name = "Y", required = true)
    @param:Attribute(name = "Y", required = true)
    val y: String
)
