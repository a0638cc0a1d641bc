package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * The Entity `PredefinedContent` represents the reference to pre-formatted
 * content that is associated with the referred transaction. The effective
 * content is stored in the POI device; this content can be considered as an
 * enumeration, as defined in the POI. The exact format, meaning and control is
 * managed at the device level.
 *
 * @property referenceId Type of Content referred to.
 * @property language Language in which the predefined content is to be
 * displayed or printed.
 */
@Root(name = "PredefinedContent")
data class RTRPredefinedContent(
    @SerializedName("ReferenceID")
    @field:Attribute(name = "ReferenceID", required = true)
    @param:Attribute(name = "ReferenceID", required = true)
    val referenceId: String,
    @SerializedName("Language")
    @field:Attribute(name = "Language", required = false)
    @param:Attribute(name = "Language", required = false)
    val language: String? = null
)
