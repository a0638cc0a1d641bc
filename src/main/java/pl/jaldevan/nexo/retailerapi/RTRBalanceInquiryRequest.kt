package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 *  Requesting the balance of a Payment or Loyalty Account and requesting the status of a Payment Account.
 */
@Root(name = "BalanceInquiryRequest")
data class RTRBalanceInquiryRequest(
    /**
     *  Contains the details of the Payment Account for which the balance and/or status is requested.
     */
    @SerializedName("PaymentAccountReq")
    @field:Element(name = "PaymentAccountReq", required = false)
    @param:Element(name = "PaymentAccountReq", required = false)
    val paymentAccountRequest: String? = null,
    /**
     *  Contains the details of the Loyalty Account for which the balance is requested.
     */
    @SerializedName("LoyaltyAccountReq")
    @field:Element(name = "LoyaltyAccountReq", required = false)
    @param:Element(name = "LoyaltyAccountReq", required = false)
    val loyaltyAccountRequest: RTRLoyaltyAccountRequest? = null,
    @SerializedName("MarketpayPaymentExtensions")
    @field:Element(name = "MarketpayPaymentExtensions", required = false)
    @param:Element(name = "MarketpayPaymentExtensions", required = false)
    val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null,
)
