package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "OutputContent")
data class RTROutputContent(
    @SerializedName("OutputFormat")
    @field:Attribute(name = "OutputFormat", required = true)
    @param:Attribute(name = "OutputFormat", required = true)
    val outputFormat: RTROutputFormat,

    @SerializedName("OutputText")
    @field:ElementList(entry = "OutputText", inline = true, required = false)
    @param:ElementList(entry = "OutputText", inline = true, required = false)
    val outputText: List<RTROutputText>? = null,

    @SerializedName("MenuEntry")
    @field:ElementList(entry = "MenuEntry", inline = true, required = false)
    @param:ElementList(entry = "MenuEntry", inline = true, required = false)
    val menuEntry: List<RTRMenuEntry>? = null
)
