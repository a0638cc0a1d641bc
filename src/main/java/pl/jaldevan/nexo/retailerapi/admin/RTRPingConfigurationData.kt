/*
 * Ping configuration under a Response root in which both Action and Timeout are required. Timeout
 * is a non-null Int with no default, unlike in the extension classes.
 */
package pl.jaldevan.nexo.retailerapi.admin

import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Response")
data class RTRPingConfigurationData(

    @field:Element(name = "Action", required = true)
    @param:Element(name = "Action", required = true)
    @SerializedName("Action")
    val action: String,

    @field:Element(name = "Timeout", required = true)
    @param:Element(name = "Timeout", required = true)
    @SerializedName("Timeout")
    val timeout: Int

)
