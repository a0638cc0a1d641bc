/*
 * A payment response for error outcomes that forwards the same sale, POI, receipt, result,
 * loyalty, order and extension fields to RetailerPaymentResponse and adds two optional text fields
 * for extra error detail. Only saleData and poiData are required; the rest default to null.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.protocol.converter.utls.RetailerPaymentReceipt
import pl.jaldevan.retailer.converter.utils.RetailerCustomerOrder
import pl.jaldevan.retailer.converter.utils.RetailerLoyaltyResult
import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions
import pl.jaldevan.retailer.converter.utils.RetailerPOIData
import pl.jaldevan.retailer.converter.utils.RetailerPaymentResult
import pl.jaldevan.retailer.converter.utils.RetailerSaleData

/**
 * As a data class, its equality, hashCode and copy cover all nine constructor properties,
 * including both error text fields that the base never receives.
 */
data class ErrorRetailerPaymentResponse(
    override val saleData: RetailerSaleData,
    override val poiData: RetailerPOIData,
    override val paymentReceipt: List<RetailerPaymentReceipt>? = null,
    override val paymentResult: RetailerPaymentResult? = null,
    override val loyaltyResult: List<RetailerLoyaltyResult>? = null,
    override val customerOrder: List<RetailerCustomerOrder>? = null,
    override val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions? = null,
    val additionalExceptionInfo: String? = null,
    val additionalResponse: String? = null,
) : RetailerPaymentResponse(
    saleData,
    poiData,
    paymentReceipt,
    paymentResult,
    loyaltyResult,
    customerOrder,
    marketpayPaymentExtensions
)
