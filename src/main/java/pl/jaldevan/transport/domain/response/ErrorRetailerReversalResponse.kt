/*
 * Represents a reversal that ended in error, as a RetailerReversalResponse subtype.
 */
package pl.jaldevan.transport.domain.response

import java.math.BigDecimal

import pl.jaldevan.transport.converter.utls.RetailerPOIData
import pl.jaldevan.transport.converter.utls.RetailerSaleData

/**
 * All three fields default to null, so an instance built with no arguments has no sale data, POI
 * data or reversed amount.
 */
data class ErrorRetailerReversalResponse(
    override val saleData: RetailerSaleData? = null,
    override val poiData: RetailerPOIData? = null,
    override val reversedAmount: BigDecimal? = null
) : RetailerReversalResponse(saleData, poiData, reversedAmount)
