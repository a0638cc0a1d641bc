/*
 * Describes the card acquisition options that go into a request, readable and writable as XML by
 * Simple XML and as JSON by Gson. Scalar options map to XML attributes on the
 * CardAcquisitionTransaction element, and list options map to repeated child elements. Every
 * property is optional and defaults to null, so an empty element reads as an instance with all
 * fields null.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Each property's field and parameter annotations must keep the same name, because Simple XML
 * matches constructor arguments to fields by name. TotalAmount and the two flags stay Strings, so
 * text such as "10.50" or "true" passes through without numeric or boolean parsing.
 * ForceEntryMode, like AllowedPaymentBrand and AllowedLoyaltyBrand, is an inline list, so each
 * repeat of its element adds one entry in document order.
 */
@Root(name = "CardAcquisitionTransaction")
data class RTRCardAcquisitionTransaction(
    @SerializedName("AllowedPaymentBrand") @field:ElementList(
        entry = "AllowedPaymentBrand",
        inline = true,
        required = false
    ) @param:ElementList(
        entry = "AllowedPaymentBrand",
        inline = true,
        required = false
    ) val allowedPaymentBrand: List<String>? = null,
    @SerializedName("AllowedLoyaltyBrand") @field:ElementList(
        entry = "AllowedLoyaltyBrand",
        inline = true,
        required = false,
    ) @param:ElementList(
        entry = "AllowedLoyaltyBrand",
        inline = true,
        required = false,
    ) val allowedLoyaltyBrand: List<String>? = null,
    @SerializedName("LoyaltyHandling") @field:Attribute(
        name = "LoyaltyHandling",
        required = false
    ) @param:Attribute(
        name = "LoyaltyHandling",
        required = false
    ) val loyaltyHandling: RTRLoyaltyHandling? = null,
    @SerializedName("CustomerLanguage") @field:Attribute(
        name = "CustomerLanguage",
        required = false
    ) @param:Attribute(
        name = "CustomerLanguage",
        required = false
    ) val customerLanguage: String? = null,
    @SerializedName("ForceEntryMode") @field:ElementList(
        entry = "ForceEntryMode",
        inline = true,
        required = false
    ) @param:ElementList(
        entry = "ForceEntryMode",
        inline = true,
        required = false
    ) val forceEntryMode: List<RTRForceEntryMode>? = null,
    @SerializedName("ForceCustomerSelectionFlag") @field:Attribute(
        name = "ForceCustomerSelectionFlag",
        required = false
    ) @param:Attribute(
        name = "ForceCustomerSelectionFlag",
        required = false
    ) val forceCustomerSelectionFlag: String? = null,
    @SerializedName("TotalAmount") @field:Attribute(
        name = "TotalAmount",
        required = false
    ) @param:Attribute(
        name = "TotalAmount",
        required = false
    ) val totalAmount: String? = null,
    @SerializedName("PaymentType") @field:Attribute(
        name = "PaymentType",
        required = false
    ) @param:Attribute(
        name = "PaymentType",
        required = false
    ) val paymentType: RTRPaymentType? = null,
    @SerializedName("CashBackFlag") @field:Attribute(
        name = "CashBackFlag",
        required = false
    ) @param:Attribute(
        name = "CashBackFlag",
        required = false
    ) val cashBackFlag: String? = null,
)
