package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 *  Response on a balance inquiry request. Always contains the Response element.
 */
@Root(name = "BalanceInquiryResponse")
data class RTRBalanceInquiryResponse(
    @SerializedName("Response")
    @field:Element(name = "Response", required = true)
    @param:Element(name = "Response", required = true)
    val response: RTRResponse,
    /**
     *  Contains the details of the Payment Account for which the status was requested.
     */
    @SerializedName("PaymentAccountStatus")
    @field:Element(name = "PaymentAccountStatus", required = false)
    @param:Element(name = "PaymentAccountStatus", required = false)
    val paymentAccountStatus: RTRPaymentAccountStatus? = null,
    /**
     *  Contains the status of the Loyalty Account and the requested type and value of the data/credit available on that account.
     */
    @SerializedName("LoyaltyAccountStatus")
    @field:Element(name = "LoyaltyAccountStatus", required = false)
    @param:Element(name = "LoyaltyAccountStatus", required = false)
    val loyaltyAccountStatus: RTRLoyaltyAccountStatus? = null,
    @SerializedName("MarketpayPaymentExtensions")
    @field:Element(name = "MarketpayPaymentExtensions", required = false)
    @param:Element(name = "MarketpayPaymentExtensions", required = false)
    val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null,
)
