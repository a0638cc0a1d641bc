package pl.jaldevan.transport.domain.response

import java.math.BigDecimal

import pl.jaldevan.transport.converter.utls.RetailerPOIData
import pl.jaldevan.transport.converter.utls.RetailerSaleData

/**
 * Represents a success response to a reversal request
 */
data class SuccessRetailerReversalResponse(
    override val saleData: RetailerSaleData? = null,
    override val poiData: RetailerPOIData? = null,
    override val reversedAmount: BigDecimal? = null,
) : RetailerReversalResponse(
    saleData = saleData,
    poiData = poiData,
    reversedAmount = reversedAmount,
)
