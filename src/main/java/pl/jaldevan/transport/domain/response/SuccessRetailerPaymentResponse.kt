package pl.jaldevan.transport.domain.response

import pl.jaldevan.transport.converter.utls.RetailerPOIData
import pl.jaldevan.transport.converter.utls.RetailerPaymentReceipt
import pl.jaldevan.transport.converter.utls.RetailerSaleData

/**
 * Represents a success payment response
 */
data class SuccessRetailerPaymentResponse(
    override val saleData: RetailerSaleData,
    override val poiData: RetailerPOIData,
    override val paymentReceipt: List<RetailerPaymentReceipt>? = null,
) : RetailerPaymentResponse(
    saleData = saleData,
    poiData = poiData,
    paymentReceipt = paymentReceipt,
)
