/*
 * Carries a reversal result in error form, with every field nullable and defaulting to null, so it
 * can be built from whatever data is available. Only saleData, poiData and reversedAmount go to
 * the RetailerReversalResponse constructor, and the other parent properties are overridden
 * directly.
 */
package pl.jaldevan.retailer.message.response

import java.math.BigDecimal

import pl.jaldevan.nexo.retailerapi.MarketpayPaymentExtensions
import pl.jaldevan.protocol.converter.utls.RetailerPaymentReceipt
import pl.jaldevan.retailer.converter.utils.RetailerCustomerOrder
import pl.jaldevan.retailer.converter.utils.RetailerOriginalPoiTransactionCancellation
import pl.jaldevan.retailer.converter.utils.RetailerPOIData
import pl.jaldevan.retailer.converter.utils.RetailerSaleData

/**
 * additionalExceptionInfo and additionalResponse are not overrides, so they exist only on this
 * type. As a data class, its equals, hashCode and toString cover all nine constructor properties.
 */
data class ErrorRetailerReversalResponse(
    override val saleData: RetailerSaleData? = null,
    override val poiData: RetailerPOIData? = null,
    override val reversedAmount: BigDecimal? = null,
    val additionalExceptionInfo: String? = null,
    val additionalResponse: String? = null,
    override val retailerPaymentReceipt: List<RetailerPaymentReceipt>? = null,
    override val originalPoiTransactionCancellation: RetailerOriginalPoiTransactionCancellation? = null,
    override val customerOrder: RetailerCustomerOrder? = null,
    override val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null,
) : RetailerReversalResponse(
    saleData = saleData,
    poiData = poiData,
    reversedAmount = reversedAmount
)
