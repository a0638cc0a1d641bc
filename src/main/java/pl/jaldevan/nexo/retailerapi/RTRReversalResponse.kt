/*
 * Models the reply to a reversal, readable and writable as JSON through Gson and as XML through
 * Simple XML under shared names. The Response element is required, and every other value is
 * optional and null by default. The reply can carry sale and terminal data, the reversed amount,
 * any number of payment receipts, the original transaction, the customer order and the Marketpay
 * extensions.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import java.math.BigDecimal

/**
 * Receipts use an inline list, so each one is its own PaymentReceipt child directly under
 * ReversalResponse, with no wrapping element. For example, two receipts give two sibling
 * PaymentReceipt elements in XML and a two-item PaymentReceipt array in JSON. When there are no
 * receipts the list is null, not empty. As in the request, each field annotation must match its
 * constructor-parameter annotation.
 */
@Root(name = "ReversalResponse")
data class RTRReversalResponse(
    @field:SerializedName("Response")
    @field:Element(name = "Response", required = true)
    @param:Element(name = "Response", required = true)
    val response: RTRResponse,

    @field:SerializedName("SaleData")
    @field:Element(name = "SaleData", required = false)
    @param:Element(name = "SaleData", required = false)
    val saleData: RTRSaleData? = null,

    @field:SerializedName("POIData")
    @field:Element(name = "POIData", required = false)
    @param:Element(name = "POIData", required = false)
    val poiData: RTRPOIData? = null,

    @field:SerializedName("ReversedAmount")
    @field:Attribute(name = "ReversedAmount", required = false)
    @param:Attribute(name = "ReversedAmount", required = false)
    val reversedAmount: BigDecimal? = null,

    @field:SerializedName("PaymentReceipt")
    @field:ElementList(entry = "PaymentReceipt", inline = true, required = false)
    @param:ElementList(entry = "PaymentReceipt", inline = true, required = false)
    val paymentReceipt: List<RTRPaymentReceipt>? = null,

    @field:SerializedName("OriginalPOITransaction")
    @field:Element(name = "OriginalPOITransaction", required = false)
    @param:Element(name = "OriginalPOITransaction", required = false)
    val originalPoiTransaction: RTROriginalPOITransaction? = null,

    @field:SerializedName("CustomerOrder")
    @field:Element(name = "CustomerOrder", required = false)
    @param:Element(name = "CustomerOrder", required = false)
    val customerOrder: RTRCustomerOrder? = null,

    @field:SerializedName("MarketpayPaymentExtensions")
    @field:Element(name = "MarketpayPaymentExtensions", required = false)
    @param:Element(name = "MarketpayPaymentExtensions", required = false)
    val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null
)
