/*
 * Represents a failed payment as a RetailerPaymentResponse subtype that adds free text describing
 * the exception.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.transport.converter.utls.RetailerPOIData
import pl.jaldevan.transport.converter.utls.RetailerPaymentReceipt
import pl.jaldevan.transport.converter.utls.RetailerSaleData

/**
 * paymentReceipt is passed to the base by name, so any base parameters not given here keep their
 * defaults; additionalExceptionInfo exists only in this class.
 */
data class ErrorRetailerPaymentResponse(
    override val saleData: RetailerSaleData,
    override val poiData: RetailerPOIData,
    val additionalExceptionInfo: String,
    override val paymentReceipt: List<RetailerPaymentReceipt>? = null
) : RetailerPaymentResponse(saleData, poiData, paymentReceipt = paymentReceipt)
