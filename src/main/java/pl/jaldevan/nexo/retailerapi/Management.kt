/*
 * Holds one optional flag, written as the ProcessingScreenVisibility attribute in XML and under
 * the same key in JSON; it stays null when absent.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "Management")
data class Management(
    @SerializedName("ProcessingScreenVisibility")
    @field:Attribute(name = "ProcessingScreenVisibility", required = false)
    @param:Attribute(name = "ProcessingScreenVisibility", required = false)
    val processingScreenVisibility: Boolean? = null,
)
