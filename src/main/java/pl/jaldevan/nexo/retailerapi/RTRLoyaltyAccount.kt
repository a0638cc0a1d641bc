/*
 * Models a loyalty account with a required LoyaltyAccountID child element and an optional
 * LoyaltyBrand attribute, readable from JSON and XML.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Reading XML without LoyaltyAccountID fails, while a missing LoyaltyBrand leaves loyaltyBrand
 * null.
 */
@Root(name = "LoyaltyAccount")
data class RTRLoyaltyAccount(
    @SerializedName("LoyaltyAccountID")
    @field:Element(name = "LoyaltyAccountID", required = true)
    @param:Element(name = "LoyaltyAccountID", required = true)
    val loyaltyAccountId: RTRLoyaltyAccountID,
    @SerializedName("LoyaltyBrand")
    @field:Attribute(name = "LoyaltyBrand", required = false)
    @param:Attribute(name = "LoyaltyBrand", required = false)
    val loyaltyBrand: String? = null,
)
