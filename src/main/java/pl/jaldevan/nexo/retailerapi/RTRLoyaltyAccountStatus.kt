/*
 * Holds a loyalty account's status for XML and JSON: a required LoyaltyAccount child plus optional
 * CurrentBalance, Currency and LoyaltyUnit attributes, kept as raw strings that default to null
 * when absent.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Serialized under the PaymentAccountStatus tag, so XML is matched on that name; matching field
 * and param annotations let Simple XML build this immutable class via its constructor.
 */
@Root(name = "PaymentAccountStatus")
data class RTRLoyaltyAccountStatus(
    @SerializedName("LoyaltyAccount")
    @field:Element(name = "LoyaltyAccount", required = true)
    @param:Element(name = "LoyaltyAccount", required = true)
    val loyaltyAccount: RTRLoyaltyAccount,

    @SerializedName("CurrentBalance")
    @field:Attribute(name = "CurrentBalance", required = false)
    @param:Attribute(name = "CurrentBalance", required = false)
    val currentBalance: String? = null,

    @SerializedName("Currency")
    @field:Attribute(name = "Currency", required = false)
    @param:Attribute(name = "Currency", required = false)
    val currency: String? = null,

    @SerializedName("LoyaltyUnit")
    @field:Attribute(name = "LoyaltyUnit", required = false)
    @param:Attribute(name = "LoyaltyUnit", required = false)
    val loyaltyUnit: String? = null
)
