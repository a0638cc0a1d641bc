/*
 * Maps the LoyaltyAccountReq element; its only child, LoyaltyAccountID, is optional and stays null
 * when absent, and no Gson key names are declared here.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "LoyaltyAccountReq")
data class RTRLoyaltyAccountRequest(
    @field:Element(name = "LoyaltyAccountID", required = false)
    @param:Element(name = "LoyaltyAccountID", required = false)
    val loyaltyAccountID: RTRLoyaltyAccountID? = null
)
