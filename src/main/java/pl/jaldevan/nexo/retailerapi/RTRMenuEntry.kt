package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "MenuEntry")
data class RTRMenuEntry(
    @SerializedName("OutputFormat")
    @field:Attribute(name = "OutputFormat", required = true)
    @param:Attribute(name = "OutputFormat", required = true)
    val outputFormat: RTROutputFormat,

    @SerializedName("OutputText")
    @field:ElementList(entry = "OutputText", inline = true, required = false)
    @param:ElementList(entry = "OutputText", inline = true, required = false)
    val outputText: List<RTROutputText>? = null,

    @SerializedName("MenuEntryTag")
    @field:Attribute(name = "MenuEntryTag", required = false)
    @param:Attribute(name = "MenuEntryTag", required = false)
    val menuEntryTag: RTRMenuEntryTag? = null
)
