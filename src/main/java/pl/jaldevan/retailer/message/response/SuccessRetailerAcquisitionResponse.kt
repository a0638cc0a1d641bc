/*
 * Holds a successful card acquisition result. Sale and POI data are required and passed to the
 * parent class, while payment brand, instrument data and additional response text are optional.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.retailer.converter.utils.RetailerPOIData
import pl.jaldevan.retailer.converter.utils.RetailerPaymentInstrumentData
import pl.jaldevan.retailer.converter.utils.RetailerSaleData

data class SuccessRetailerAcquisitionResponse(
    override val saleData: RetailerSaleData,
    override val poiData: RetailerPOIData,
    override val paymentBrand: List<String>? = null,
    override val paymentInstrumentData: RetailerPaymentInstrumentData? = null,
    val additionalResponse: String? = null
) : RetailerAcquisitionResponse(saleData, poiData)
