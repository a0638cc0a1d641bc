/*
 * Models a logout request whose only attribute is the optional MaintenanceAllowed flag.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * A null flag means the attribute is absent, which is not the same as false.
 */
@Root(name = "LogoutRequest")
data class RTRLogoutRequest(
    @SerializedName("MaintenanceAllowed")
    @field:Attribute(name = "MaintenanceAllowed", required = false)
    @param:Attribute(name = "MaintenanceAllowed", required = false)
    val maintenanceAllowed: Boolean? = null,
)
