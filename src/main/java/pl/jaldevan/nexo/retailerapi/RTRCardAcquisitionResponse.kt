/*
 * Maps a card acquisition response between XML (Simple XML) and JSON (Gson) as one immutable data
 * class. Each property carries matching field and constructor-parameter annotations so that Simple
 * XML can build the object through its constructor. The same names are given to Gson through
 * @SerializedName.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Response, SaleData and POIData are required, so Simple XML fails to read a document that lacks
 * any of them; Gson does not check these flags. The inline lists read repeated sibling elements
 * with no wrapper: two PaymentBrand children give a two-item list, and none gives null. The field
 * and parameter annotations on each property must name the same element, or Simple XML cannot
 * match the constructor to the fields.
 */
@Root(name = "CardAcquisitionResponse")
data class RTRCardAcquisitionResponse(
    @field:Element(name = "Response", required = true) @param:Element(name = "Response", required = true) @SerializedName("Response") val response: RTRResponse,
    @field:Element(name = "SaleData", required = true) @param:Element(name = "SaleData", required = true) @SerializedName("SaleData") val saleData: RTRSaleData,
    @field:Element(name = "POIData", required = true) @param:Element(name = "POIData", required = true) @SerializedName("POIData") val poiData: RTRPOIData,
    @field:ElementList(
        entry = "PaymentBrand",
        inline = true,
        required = false
    ) @param:ElementList(
        entry = "PaymentBrand",
        inline = true,
        required = false
    ) @SerializedName("PaymentBrand") val paymentBrand: List<String>? = null,
    @field:Element(
        name = "PaymentInstrumentData",
        required = false
    ) @param:Element(
        name = "PaymentInstrumentData",
        required = false
    ) @SerializedName("PaymentInstrumentData") val paymentInstrumentData: RTRPaymentInstrumentData? = null,
    @field:ElementList(
        entry = "LoyaltyAccount",
        inline = true,
        required = false
    ) @param:ElementList(
        entry = "LoyaltyAccount",
        inline = true,
        required = false
    ) @SerializedName("LoyaltyAccount") val loyaltyAccount: List<RTRLoyaltyAccount>? = null,
    @field:ElementList(
        entry = "CustomerOrder",
        inline = true,
        required = false
    ) @param:ElementList(
        entry = "CustomerOrder",
        inline = true,
        required = false
    ) @SerializedName("CustomerOrder") val customerOrder: List<RTRCustomerOrder>? = null,
    @field:Element(
        name = "MarketpayPaymentExtensions",
        required = false
    ) @param:Element(
        name = "MarketpayPaymentExtensions",
        required = false
    ) @SerializedName("MarketpayPaymentExtensions") val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null,
)
