/*
 * Holds optional transaction conditions, mapped to JSON through Gson and to XML through Simple XML
 * under the same names. Each property has a Gson key plus matching Simple annotations on both the
 * field and the constructor parameter. Simple writes through the field and rebuilds this immutable
 * class through its constructor when reading. Every property defaults to null when it is absent.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The three strings and the entry-mode list are child elements, while the flags, loyalty handling,
 * language and category code are attributes of TransactionConditions; in JSON all nine sit at one
 * level. ForceEntryMode is inline, so each item is a repeated element with no wrapper, while JSON
 * holds the items as an array.
 */
@Root(name = "TransactionConditions")
data class RTRTransactionConditions(

    @SerializedName("AllowedPaymentBrand")
    @field:Element(name = "AllowedPaymentBrand", required = false)
    @param:Element(name = "AllowedPaymentBrand", required = false)
    val allowedPaymentBrand: String? = null,

    @SerializedName("AcquirerID")
    @field:Element(name = "AcquirerID", required = false)
    @param:Element(name = "AcquirerID", required = false)
    val acquirerID: String? = null,

    @SerializedName("AllowedLoyaltyBrand")
    @field:Element(name = "AllowedLoyaltyBrand", required = false)
    @param:Element(name = "AllowedLoyaltyBrand", required = false)
    val allowedLoyaltyBrand: String? = null,

    @SerializedName("ForceEntryMode")
    @field:ElementList(entry = "ForceEntryMode", inline = true, required = false)
    @param:ElementList(entry = "ForceEntryMode", inline = true, required = false)
    val forceEntryMode: List<RTRForceEntryMode>? = null,

    @SerializedName("DebitPreferredFlag")
    @field:Attribute(name = "DebitPreferredFlag", required = false)
    @param:Attribute(name = "DebitPreferredFlag", required = false)
    val debitPreferredFlag: Boolean? = null,

    @SerializedName("LoyaltyHandling")
    @field:Attribute(name = "LoyaltyHandling", required = false)
    @param:Attribute(name = "LoyaltyHandling", required = false)
    val loyaltyHandling: RTRLoyaltyHandling? = null,

    @SerializedName("CustomerLanguage")
    @field:Attribute(name = "CustomerLanguage", required = false)
    @param:Attribute(name = "CustomerLanguage", required = false)
    val customerLanguage: String? = null,

    @SerializedName("ForceOnlineFlag")
    @field:Attribute(name = "ForceOnlineFlag", required = false)
    @param:Attribute(name = "ForceOnlineFlag", required = false)
    val forceOnlineFlag: Boolean? = null,

    @SerializedName("MerchantCategoryCode")
    @field:Attribute(name = "MerchantCategoryCode", required = false)
    @param:Attribute(name = "MerchantCategoryCode", required = false)
    val merchantCategoryCode: String? = null,

    )
