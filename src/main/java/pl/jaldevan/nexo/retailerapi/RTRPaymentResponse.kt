package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Response, SaleData and POIData must be present, while every other field is optional and stays
 * null when absent. The three lists are inline, so repeated PaymentReceipt, LoyaltyResult or
 * CustomerOrder elements sit directly under PaymentResponse with no wrapper element.
 */
@Root(name = "PaymentResponse")
data class RTRPaymentResponse(@Element(name = "Response", required = true)
                              @SerializedName("Response") val response: RTRResponse,
                              @Element(name = "SaleData", required = true)
                              @SerializedName("SaleData") val saleData: RTRSaleData,
                              @Element(name = "POIData", required = true)
                              @SerializedName("POIData") val poiData: RTRPOIData,
                              @ElementList(required = false, inline = true, entry = "PaymentReceipt")
                              @SerializedName("PaymentReceipt") val paymentReceipt: List<RTRPaymentReceipt>? = null,
                              @Element(name = "PaymentResult", required = false)
                              @SerializedName("PaymentResult") val paymentResult: RTRPaymentResult? = null,
                              @ElementList(required = false, inline = true, entry = "LoyaltyResult")
                              @SerializedName("LoyaltyResult") val loyaltyResult: List<RTRLoyaltyResult>? = null,
                              @ElementList(required = false, inline = true, entry = "CustomerOrder")
                              @SerializedName("CustomerOrder") val customerOrder: List<RTRCustomerOrder>? = null,
                              @Element(name = "MarketpayPaymentExtensions", required = false)
                              @SerializedName("MarketpayPaymentExtensions") val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null
)
