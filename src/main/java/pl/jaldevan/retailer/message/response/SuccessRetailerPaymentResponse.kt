/*
 * Models a successful payment response as a data class whose properties override those of
 * RetailerPaymentResponse and are also passed to its constructor in the same order. Only sale and
 * POI data are required; every other field defaults to null.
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
 * additionalResponse is the one field not passed to the base class, yet as a constructor property
 * it still counts in the generated equals, hashCode, copy and toString.
 */
data class SuccessRetailerPaymentResponse(
    override val saleData: RetailerSaleData,
    override val poiData: RetailerPOIData,
    override val paymentReceipt: List<RetailerPaymentReceipt>? = null,
    override val paymentResult: RetailerPaymentResult? = null,
    override val loyaltyResult: List<RetailerLoyaltyResult>? = null,
    override val customerOrder: List<RetailerCustomerOrder>? = null,
    override val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions? = null,
    val additionalResponse: String? = null
) : RetailerPaymentResponse(
    saleData,
    poiData,
    paymentReceipt,
    paymentResult,
    loyaltyResult,
    customerOrder,
    marketpayPaymentExtensions
)
