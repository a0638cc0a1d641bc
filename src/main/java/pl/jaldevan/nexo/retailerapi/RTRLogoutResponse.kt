/*
 * Models the logout reply, mapped to JSON and a LogoutResponse XML element.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Unlike the login reply, Response is required here and never null.
 */
@Root(name = "LogoutResponse")
data class RTRLogoutResponse(
    @SerializedName("Response")
    @field:Element(name = "Response", required = true)
    @param:Element(name = "Response", required = true)
    val response: RTRResponse,
)
