package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "MessageHeader")
data class RTRMessageHeader(
    @SerializedName("ProtocolVersion")
    @field:Attribute(name = "ProtocolVersion", required = false)
    @param:Attribute(name = "ProtocolVersion", required = false)
    val protocolVersion: String? = null,

    @SerializedName("MessageClass")
    @field:Attribute(name = "MessageClass", required = true)
    @param:Attribute(name = "MessageClass", required = true)
    val messageClass: RTRMessageClass,

    @SerializedName("MessageCategory")
    @field:Attribute(name = "MessageCategory", required = true)
    @param:Attribute(name = "MessageCategory", required = true)
    val messageCategory: RTRMessageCategory,

    @SerializedName("MessageType")
    @field:Attribute(name = "MessageType", required = true)
    @param:Attribute(name = "MessageType", required = true)
    val messageType: RTRMessageType,

    @SerializedName("ServiceID")
    @field:Attribute(name = "ServiceID", required = false)
    @param:Attribute(name = "ServiceID", required = false)
    val serviceId: String? = null,

    @SerializedName("DeviceID")
    @field:Attribute(name = "DeviceID", required = false)
    @param:Attribute(name = "DeviceID", required = false)
    val deviceId: String? = null,

    @SerializedName("SaleID")
    @field:Attribute(name = "SaleID", required = true)
    @param:Attribute(name = "SaleID", required = true)
    val saleId: String,

    @SerializedName("POIID")
    @field:Attribute(name = "POIID", required = true)
    @param:Attribute(name = "POIID", required = true)
    val poiId: String
)
