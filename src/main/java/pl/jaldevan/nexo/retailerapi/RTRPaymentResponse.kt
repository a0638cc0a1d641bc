/*
 * Maps a PaymentResponse XML element, or its Gson JSON form, onto an immutable value. Response,
 * SaleData and POIData must be present; PaymentResult and MarketpayPaymentExtensions are optional,
 * as are the repeated PaymentReceipt, LoyaltyResult and CustomerOrder entries. Simple XML fills
 * the constructor through the @param annotations, which must keep the same names and flags as the
 * @field ones.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The three lists are inline, so their entries sit directly under PaymentResponse as repeated
 * elements with no wrapping element. When no entries appear, expect null rather than an empty
 * list. Under Gson, each list is one JSON array keyed by the entry name.
 */
@Root(name = "PaymentResponse")
data class RTRPaymentResponse(@field:Element(name = "Response", required = true) @param:Element(name = "Response", required = true)
                              @SerializedName("Response") val response: RTRResponse,
                              @field:Element(name = "SaleData", required = true) @param:Element(name = "SaleData", required = true)
                              @SerializedName("SaleData") val saleData: RTRSaleData,
                              @field:Element(name = "POIData", required = true) @param:Element(name = "POIData", required = true)
                              @SerializedName("POIData") val poiData: RTRPOIData,
                              @field:ElementList(required = false, inline = true, entry = "PaymentReceipt") @param:ElementList(required = false, inline = true, entry = "PaymentReceipt")
                              @SerializedName("PaymentReceipt") val paymentReceipt: List<RTRPaymentReceipt>? = null,
                              @field:Element(name = "PaymentResult", required = false) @param:Element(name = "PaymentResult", required = false)
                              @SerializedName("PaymentResult") val paymentResult: RTRPaymentResult? = null,
                              @field:ElementList(required = false, inline = true, entry = "LoyaltyResult") @param:ElementList(required = false, inline = true, entry = "LoyaltyResult")
                              @SerializedName("LoyaltyResult") val loyaltyResult: List<RTRLoyaltyResult>? = null,
                              @field:ElementList(required = false, inline = true, entry = "CustomerOrder") @param:ElementList(required = false, inline = true, entry = "CustomerOrder")
                              @SerializedName("CustomerOrder") val customerOrder: List<RTRCustomerOrder>? = null,
                              @field:Element(name = "MarketpayPaymentExtensions", required = false) @param:Element(name = "MarketpayPaymentExtensions", required = false)
                              @SerializedName("MarketpayPaymentExtensions") val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null
)
