/*
 * Models a failed acquisition that still reports sale and POI data, leaving payment brand and
 * instrument empty unless given.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.retailer.converter.utils.RetailerPOIData
import pl.jaldevan.retailer.converter.utils.RetailerPaymentInstrumentData
import pl.jaldevan.retailer.converter.utils.RetailerSaleData

/**
 * Only saleData and poiData reach the parent constructor.
 */
data class ErrorRetailerAcquisitionResponse(
    override val saleData: RetailerSaleData,
    override val poiData: RetailerPOIData,
    override val paymentBrand: List<String>? = null,
    override val paymentInstrumentData: RetailerPaymentInstrumentData? = null,
    val additionalExceptionInfo: String? = null
) : RetailerAcquisitionResponse(saleData, poiData)
