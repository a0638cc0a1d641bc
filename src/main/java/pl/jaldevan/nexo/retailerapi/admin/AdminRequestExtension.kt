/*
 * Request element of an admin extension: Action is required, and Timeout and ServiceID are
 * optional, with the same names in Simple XML and Gson.
 */
package pl.jaldevan.nexo.retailerapi.admin

import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Each annotation is repeated on the field and the parameter so Simple XML can build this
 * immutable class through its constructor.
 */
@Root(name = "Request")
data class AdminRequestExtension(
    @field:Element(name = "Action", required = true)
    @param:Element(name = "Action", required = true)
    @SerializedName("Action")
    val action: String,

    @field:Element(name = "Timeout", required = false)
    @param:Element(name = "Timeout", required = false)
    @SerializedName("Timeout")
    val timeout: Int? = null,

    @field:Element(name = "ServiceID", required = false)
    @param:Element(name = "ServiceID", required = false)
    @SerializedName("ServiceID")
    val serviceId: String? = null
)
