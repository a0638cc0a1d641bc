/*
 * Wraps a mandatory RTRResponse under an AdminResponse root. Simple XML parsing fails if the
 * Response element is absent.
 */
package pl.jaldevan.nexo.retailerapi.admin

import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

import pl.jaldevan.nexo.retailerapi.RTRResponse

@Root(name = "AdminResponse")
data class RTRAdminResponse(

    @field:Element(name = "Response", required = true)
    @param:Element(name = "Response", required = true)
    @SerializedName("Response")
    val response: RTRResponse
)
