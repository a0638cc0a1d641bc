/*
 * Models one piece of text to output, readable and writable both as XML through Simple XML and as
 * JSON through Gson. The text itself is the element's body content, and every formatting and
 * position setting is an optional attribute. The XML names and the JSON keys are spelled the same,
 * so one instance maps to both formats under identical field names.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

/**
 * Each annotation sits on both the field and the constructor parameter so that Simple XML can fill
 * these immutable properties through the constructor, and the two copies must carry the same name
 * and requirement. An attribute missing from the input leaves its property at the null default,
 * and only the body text has to be present.
 */
@Root(name = "OutputText")
data class RTROutputText(
    @field:Text(required = true) @param:Text(required = true)
    @SerializedName("Text")
    val text: String,

    @field:Attribute(name = "CharacterSet", required = false) @param:Attribute(name = "CharacterSet", required = false)
    @SerializedName("CharacterSet")
    val characterSet: Int? = null,

    @field:Attribute(name = "Font", required = false) @param:Attribute(name = "Font", required = false)
    @SerializedName("Font")
    val font: String? = null,

    @field:Attribute(name = "StartRow", required = false) @param:Attribute(name = "StartRow", required = false)
    @SerializedName("StartRow")
    val startRow: Int? = null,

    @field:Attribute(name = "StartColumn", required = false) @param:Attribute(name = "StartColumn", required = false)
    @SerializedName("StartColumn")
    val startColumn: Int? = null,

    @field:Attribute(name = "Color", required = false) @param:Attribute(name = "Color", required = false)
    @SerializedName("Color")
    val color: RTRColor? = null,

    @field:Attribute(name = "CharacterWidth", required = false) @param:Attribute(name = "CharacterWidth", required = false)
    @SerializedName("CharacterWidth")
    val characterWidth: RTRCharacterWidth? = null,

    @field:Attribute(name = "CharacterHeight", required = false) @param:Attribute(name = "CharacterHeight", required = false)
    @SerializedName("CharacterHeight")
    val characterHeight: RTRCharacterHeight? = null,

    @field:Attribute(name = "CharacterStyle", required = false) @param:Attribute(name = "CharacterStyle", required = false)
    @SerializedName("CharacterStyle")
    val characterStyle: RTRCharacterStyle? = null,

    @field:Attribute(name = "Alignment", required = false) @param:Attribute(name = "Alignment", required = false)
    @SerializedName("Alignment")
    val alignment: RTRAlignment? = null,

    @field:Attribute(name = "EndOfLineFlag", required = false) @param:Attribute(name = "EndOfLineFlag", required = false)
    @SerializedName("EndOfLineFlag")
    val endOfLineFlag: Boolean? = null
)
