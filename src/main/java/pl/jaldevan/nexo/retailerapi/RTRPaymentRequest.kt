/*
 * Models a payment request for both Gson JSON and Simple XML: sale data and the payment
 * transaction are mandatory, while payment data, loyalty data and Marketpay extensions are
 * optional and default to null.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Loyalty data is an inline list, so in XML each entry is written as a repeated LoyaltyData
 * element directly under PaymentRequest, with no wrapper element around the list. Annotations sit
 * on both field and parameter so the constructor can be used when reading.
 */
@Root(name = "PaymentRequest")
data class RTRPaymentRequest(
    @SerializedName("SaleData")
    @field:Element(name = "SaleData", required = true)
    @param:Element(name = "SaleData", required = true)
    val saleData: RTRSaleData,

    @SerializedName("PaymentTransaction")
    @field:Element(name = "PaymentTransaction", required = true)
    @param:Element(name = "PaymentTransaction", required = true)
    val paymentTransaction: RTRPaymentTransaction,

    @SerializedName("PaymentData")
    @field:Element(name = "PaymentData", required = false)
    @param:Element(name = "PaymentData", required = false)
    val paymentData: RTRPaymentData? = null,

    @SerializedName("LoyaltyData")
    @field:ElementList(entry = "LoyaltyData", inline = true, required = false)
    @param:ElementList(entry = "LoyaltyData", inline = true, required = false)
    val loyaltyData: List<RTRLoyaltyData>? = null,

    @SerializedName("MarketpayPaymentExtensions")
    @field:Element(name = "MarketpayPaymentExtensions", required = false)
    @param:Element(name = "MarketpayPaymentExtensions", required = false)
    val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null
)
