package pl.jaldevan.nexo.retailerapi.carrefour

import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

/**
 * Represents the PIN custom component.
 * @property pin The PIN code.
 * @property pinAttemptsTotal The total number of PIN attempts.
 * @property pinAttemptsMax The maximum number of PIN attempts.
 */
@Root(name = "PIN")
data class CRFPinCustomComponent @JvmOverloads constructor(

    @field:Text(required = true)
    @param:Text(required = true)
    @SerializedName("Text")
    val pin : String,

    @field:Attribute(name = "PINAttemptsTotal", required = true)
    @param:Attribute(name = "PINAttemptsTotal", required = true)
    @SerializedName("PINAttemptsTotal")
    val pinAttemptsTotal : Int,

    @field:Attribute(name = "PINAttemptsMax", required = true)
    @param:Attribute(name = "PINAttemptsMax", required = true)
    @SerializedName("PINAttemptsMax")
    val pinAttemptsMax : Int

) {
}
