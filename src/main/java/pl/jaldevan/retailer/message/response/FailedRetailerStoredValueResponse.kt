/*
 * Represents a failed stored-value response that implements RetailerStoredValueResponse with
 * nullable sale and POI data, optional extra texts and an optional list of stored-value results.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions
import pl.jaldevan.retailer.converter.utils.RetailerPOIData
import pl.jaldevan.retailer.converter.utils.RetailerSaleData
import pl.jaldevan.retailer.converter.utils.RetailerStoredValueResult

/**
 * additionalExceptionInfo carries no override, so the interface does not declare it; both text
 * fields default to null.
 */
internal data class FailedRetailerStoredValueResponse(
    override val saleData: RetailerSaleData?,
    override val poiData: RetailerPOIData?,
    override val additionalResponse: String? = null,
    val additionalExceptionInfo: String? = null,
    override val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions?,
    override val storedValueResults: List<RetailerStoredValueResult>?
) : RetailerStoredValueResponse
