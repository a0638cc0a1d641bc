/*
 * Same fields as AdminRequestExtension, but under a Response root, so Action, Timeout and
 * ServiceID use the same element and key names.
 */
package pl.jaldevan.nexo.retailerapi.admin

import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Because Timeout and ServiceID are marked required = false, a missing element leaves that
 * property null instead of making parsing fail.
 */
@Root(name = "Response")
data class AdminResponseExtension(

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
