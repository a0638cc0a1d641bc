/*
 * Holds the fields of a successful stored-value reply. It implements RetailerStoredValueResponse
 * as an interface, since no constructor call follows the supertype.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions
import pl.jaldevan.retailer.converter.utils.RetailerPOIData
import pl.jaldevan.retailer.converter.utils.RetailerSaleData
import pl.jaldevan.retailer.converter.utils.RetailerStoredValueResult

/**
 * Only additionalResponse has a default. The other four parameters are nullable but must be passed
 * explicitly, even when null.
 */
data class SuccessfulRetailerStoredValueResponse(
    override val saleData: RetailerSaleData?,
    override val poiData: RetailerPOIData?,
    override val additionalResponse: String? = null,
    override val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions?,
    override val storedValueResults: List<RetailerStoredValueResult>?,
) : RetailerStoredValueResponse
