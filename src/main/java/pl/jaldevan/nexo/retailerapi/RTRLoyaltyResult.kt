package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "LoyaltyResult")
data class RTRLoyaltyResult(
    @SerializedName("LoyaltyAccount")
    @field:Element(name = "LoyaltyAccount", required = true)
    @param:Element(name = "LoyaltyAccount", required = true)
    val loyaltyAccount: RTRLoyaltyAccount
)
