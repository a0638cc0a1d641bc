package pl.jaldevan.nexo.retailerapi.intermediate

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "DisplayRequest")
data class RTRDisplayRequest(
    @SerializedName("DisplayOutput")
    @field:ElementList(entry = "DisplayOutput", inline = true, required = true)
    @param:ElementList(entry = "DisplayOutput", inline = true, required = true)
    val displayOutput: List<RTRDisplayOutput>
)
