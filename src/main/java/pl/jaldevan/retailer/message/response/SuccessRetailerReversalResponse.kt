/*
 * Represents a successful reversal reply as a data class. Every field is nullable and defaults to
 * null, so a caller can build it with named arguments for only the fields it has, and equality and
 * copy come from the data class.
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
 * Sale data, POI data and the reversed amount are also passed up to the RetailerReversalResponse
 * constructor. additionalResponse is the one property that does not override a base member.
 */
data class SuccessRetailerReversalResponse(
    override val saleData: RetailerSaleData? = null,
    override val poiData: RetailerPOIData? = null,
    override val reversedAmount: BigDecimal? = null,
    val additionalResponse: String? = null,
    override val retailerPaymentReceipt: List<RetailerPaymentReceipt>? = null,
    override val originalPoiTransactionCancellation: RetailerOriginalPoiTransactionCancellation? = null,
    override val customerOrder: RetailerCustomerOrder? = null,
    override val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null,
) : RetailerReversalResponse(saleData, poiData, reversedAmount)
