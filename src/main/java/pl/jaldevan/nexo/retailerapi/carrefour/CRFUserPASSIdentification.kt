/*
 * Carries the required PASS identification integer as the ZAW element's text in XML, or as a value
 * field in JSON.
 */
package pl.jaldevan.nexo.retailerapi.carrefour

import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(name = "ZAW")
data class CRFUserPASSIdentification @JvmOverloads constructor(
    @field:Text(required = true)
    @param:Text(required = true)
    @SerializedName("value")
    val value : Int

) {
}
