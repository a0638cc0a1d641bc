/*
 * Models a reversal request as one immutable value that is written and read both as JSON through
 * Gson and as XML through Simple XML, under the same element and attribute names. Nested objects
 * become child elements of the ReversalRequest root, while scalar values such as amounts,
 * identifiers, dates, the currency and the open-order flag become attributes on that root. Only
 * the original transaction and the reversal reason must be given. Every other value defaults to
 * null, so callers name only the fields they use.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import java.math.BigDecimal

/**
 * Each property carries both a field annotation and a matching constructor-parameter annotation,
 * because Simple XML builds this immutable class through its constructor and pairs each parameter
 * with a field by name and kind. Changing one without the other makes XML reading fail. Missing
 * OriginalPOITransaction or ReversalReason makes Simple XML reject the document, but Gson does not
 * check the required flag. Amounts are BigDecimal, so a value such as 12.50 keeps its exact
 * decimal digits.
 */
@Root(name = "ReversalRequest")
data class RTRReversalRequest(
    @field:SerializedName("OriginalPOITransaction")
    @field:Element(name = "OriginalPOITransaction", required = true)
    @param:Element(name = "OriginalPOITransaction", required = true)
    val originalPoiTransaction: RTROriginalPOITransaction,

    @field:SerializedName("ReversalReason")
    @field:Attribute(name = "ReversalReason", required = true)
    @param:Attribute(name = "ReversalReason", required = true)
    val reversalReason: RTRReversalReason,

    @field:SerializedName("MarketpayPaymentExtensions")
    @field:Element(name = "MarketpayPaymentExtensions", required = false)
    @param:Element(name = "MarketpayPaymentExtensions", required = false)
    val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null,

    @field:SerializedName("SaleData")
    @field:Element(name = "SaleData", required = false)
    @param:Element(name = "SaleData", required = false)
    val saleData: RTRSaleData? = null,

    @field:SerializedName("ReversedAmount")
    @field:Attribute(name = "ReversedAmount", required = false)
    @param:Attribute(name = "ReversedAmount", required = false)
    val reversedAmount: BigDecimal? = null,

    @field:SerializedName("CustomerOrder")
    @field:Element(name = "CustomerOrder", required = false)
    @param:Element(name = "CustomerOrder", required = false)
    val customerOrder: RTRCustomerOrder? = null,

    @field:SerializedName("CustomerOrderID")
    @field:Attribute(name = "CustomerOrderID", required = false)
    @param:Attribute(name = "CustomerOrderID", required = false)
    val customerOrderId: String? = null,

    @field:SerializedName("StartDate")
    @field:Attribute(name = "StartDate", required = false)
    @param:Attribute(name = "StartDate", required = false)
    val startDate: String? = null,

    @field:SerializedName("ForecastedAmount")
    @field:Attribute(name = "ForecastedAmount", required = false)
    @param:Attribute(name = "ForecastedAmount", required = false)
    val forecastedAmount: BigDecimal? = null,

    @field:SerializedName("OpenOrderState")
    @field:Attribute(name = "OpenOrderState", required = false)
    @param:Attribute(name = "OpenOrderState", required = false)
    val openOrderState: Boolean? = null,

    @field:SerializedName("Currency")
    @field:Attribute(name = "Currency", required = false)
    @param:Attribute(name = "Currency", required = false)
    val currency: String? = null,

    @field:SerializedName("AdditionalInformation")
    @field:Attribute(name = "AdditionalInformation", required = false)
    @param:Attribute(name = "AdditionalInformation", required = false)
    val additionalInformation: String? = null
)
