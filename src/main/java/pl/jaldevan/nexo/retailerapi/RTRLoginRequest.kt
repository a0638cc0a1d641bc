/*
 * Models a login request that can be written to or read from JSON, through Gson's SerializedName
 * keys, and XML, through Simple XML annotations rooted at LoginRequest. Each property carries the
 * same Simple XML annotation twice. The one on the backing field is used when writing, and the one
 * on the constructor parameter lets Simple build this immutable data class through its constructor
 * when reading. Plain values map to XML attributes, while DateTime, SaleTerminalData and
 * CustomerOrderReq become child elements.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.threeten.bp.LocalDateTime

/**
 * Only dateTime, saleSoftware and operatorLanguage lack defaults and are marked required, so
 * reading XML without them fails; every other property defaults to null and may be absent.
 * SaleSoftware is an inline list, so each entry is a direct SaleSoftware child with no wrapping
 * element.
 */
@Root(name = "LoginRequest")
data class RTRLoginRequest(
    @SerializedName("DateTime")
    @field:Element(name = "DateTime", required = true)
    @param:Element(name = "DateTime", required = true)
    val dateTime: LocalDateTime,
    @SerializedName("SaleSoftware")
    @field:ElementList(entry = "SaleSoftware", inline = true, required = true)
    @param:ElementList(entry = "SaleSoftware", inline = true, required = true)
    val saleSoftware: List<RTRSaleSoftware>,

    @SerializedName("OperatorLanguage")
    @field:Attribute(name = "OperatorLanguage", required = true)
    @param:Attribute(name = "OperatorLanguage", required = true)
    val operatorLanguage: String,

    @SerializedName("SaleTerminalData")
    @field:Element(name = "SaleTerminalData", required = false)
    @param:Element(name = "SaleTerminalData", required = false)
    val saleTerminalData: RTRSaleTerminalData? = null,

    @SerializedName("TrainingModeFlag")
    @field:Attribute(name = "TrainingModeFlag", required = false)
    @param:Attribute(name = "TrainingModeFlag", required = false)
    val trainingModeFlag: Boolean? = null,

    @SerializedName("OperatorID")
    @field:Attribute(name = "OperatorID", required = false)
    @param:Attribute(name = "OperatorID", required = false)
    val operatorId: String? = null,

    @SerializedName("ShiftNumber")
    @field:Attribute(name = "ShiftNumber", required = false)
    @param:Attribute(name = "ShiftNumber", required = false)
    val shiftNumber: String? = null,

    @SerializedName("POISerialNumber")
    @field:Attribute(name = "POISerialNumber", required = false)
    @param:Attribute(name = "POISerialNumber", required = false)
    val poiSerialNumber: String? = null,

    @SerializedName("TokenRequestedType")
    @field:Attribute(name = "TokenRequestedType", required = false)
    @param:Attribute(name = "TokenRequestedType", required = false)
    val tokenRequestedType: RTRTokenRequestedType? = null,

    @SerializedName("CustomerOrderReq")
    @field:Element(name = "CustomerOrderReq", required = false)
    @param:Element(name = "CustomerOrderReq", required = false)
    val customerOrderReq: RTRCustomerOrderReq? = null,
)
