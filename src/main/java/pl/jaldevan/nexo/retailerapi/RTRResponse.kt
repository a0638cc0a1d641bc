package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Response")
data class RTRResponse(
    @SerializedName("Result")
    @field:Attribute(name = "Result", required = true)
    @param:Attribute(name = "Result", required = true)
    val result: RTRResultType,

    @SerializedName("ErrorCondition")
    @field:Attribute(name = "ErrorCondition", required = false)
    @param:Attribute(name = "ErrorCondition", required = false)
    val errorCondition: RTRErrorConditionType? = null,

    @SerializedName("AdditionalResponse")
    @field:Element(name = "AdditionalResponse", required = false)
    @param:Element(name = "AdditionalResponse", required = false)
    val additionalResponse: String? = null
)
