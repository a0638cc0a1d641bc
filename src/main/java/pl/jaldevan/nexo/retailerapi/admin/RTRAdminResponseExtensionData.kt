/*
 * Result of an admin action under a Response root. The action name and a Success flag are
 * required. MerchantID, TerminalID, MerchantName, Location, SerialNumber and ErrorMessage are
 * optional strings that stay null when absent. Each property has the same name as a Simple XML
 * element and as a Gson key.
 */
package pl.jaldevan.nexo.retailerapi.admin

import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * AdminResponseExtension and RTRPingConfigurationData also use the Response root name, so the
 * class chosen for deserialisation decides which fields are read. Simple XML rejects the document
 * if Success is missing.
 */
@Root(name = "Response")
data class RTRAdminResponseExtensionData(

    @field:Element(name = "Action", required = true)
    @param:Element(name = "Action", required = true)
    @SerializedName("Action")
    val action: String,

    @field:Element(name = "Success", required = true)
    @param:Element(name = "Success", required = true)
    @SerializedName("Success")
    val success: Boolean,

    @field:Element(name = "MerchantID", required = false)
    @param:Element(name = "MerchantID", required = false)
    @SerializedName("MerchantID")
    val merchantID: String? = null,

    @field:Element(name = "TerminalID", required = false)
    @param:Element(name = "TerminalID", required = false)
    @SerializedName("TerminalID")
    val terminalID: String? = null,

    @field:Element(name = "MerchantName", required = false)
    @param:Element(name = "MerchantName", required = false)
    @SerializedName("MerchantName")
    val merchantName: String? = null,

    @field:Element(name = "Location", required = false)
    @param:Element(name = "Location", required = false)
    @SerializedName("Location")
    val location: String? = null,

    @field:Element(name = "SerialNumber", required = false)
    @param:Element(name = "SerialNumber", required = false)
    @SerializedName("SerialNumber")
    val serialNumber: String? = null,

    @field:Element(name = "ErrorMessage", required = false)
    @param:Element(name = "ErrorMessage", required = false)
    @SerializedName("ErrorMessage")
    val errorMessage: String? = null

)
