/*
 * Maps the LoyaltyData element for Gson JSON and Simple XML. It holds repeated card acquisition
 * references, repeated loyalty account IDs and one loyalty amount, each optional and null when
 * absent.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Matching field and param annotations let Simple XML write from fields and rebuild this immutable
 * class through its constructor. Inline lists appear as repeated children with no wrapper element.
 */
@Root(name = "LoyaltyData")
data class RTRLoyaltyData (
    @SerializedName("CardAcquisitionReference")
    @field:ElementList(entry = "CardAcquisitionReference", inline = true, required = false)
    @param:ElementList(entry = "CardAcquisitionReference", inline = true, required = false)
    val cardAcquisitionReference: List<RTRCardAcquisitionReference>? = null,

    @SerializedName("LoyaltyAccountID")
    @field:ElementList(entry = "LoyaltyAccountID", inline = true, required = false)
    @param:ElementList(entry = "LoyaltyAccountID", inline = true, required = false)
    val loyaltyAccountID: List<RTRLoyaltyAccountID>? = null,

    @SerializedName("LoyaltyAmount")
    @field:Element(name = "LoyaltyAmount", required = false)
    @param:Element(name = "LoyaltyAmount", required = false)
    val loyaltyAmount: RTRLoyaltyAmount? = null
)
