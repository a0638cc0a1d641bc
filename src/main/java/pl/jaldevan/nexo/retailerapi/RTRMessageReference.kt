package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "MessageReference")
data class RTRMessageReference(
    @SerializedName("MessageCategory")
    @field:Attribute(name = "MessageCategory", required = false)
    @param:Attribute(name = "MessageCategory", required = false)
    val messageCategory: RTRMessageCategory? = null,

    @SerializedName("ServiceID")
    @field:Attribute(name = "ServiceID", required = false)
    @param:Attribute(name = "ServiceID", required = false)
    val serviceId: String? = null,

    @SerializedName("DeviceID")
    @field:Attribute(name = "DeviceID", required = false)
    @param:Attribute(name = "DeviceID", required = false)
    val deviceId: String? = null,

    @SerializedName("SaleID")
    @field:Attribute(name = "SaleID", required = false)
    @param:Attribute(name = "SaleID", required = false)
    val saleId: String? = null,

    @SerializedName("POIID")
    @field:Attribute(name = "POIID", required = false)
    @param:Attribute(name = "POIID", required = false)
    val poiId: String? = null
)
