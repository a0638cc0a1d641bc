/*
 * Successful acquisition result whose sale and POI data are both required and handed unchanged to
 * the RetailerAcquisitionResponse parent constructor.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.transport.converter.utls.RetailerPOIData
import pl.jaldevan.transport.converter.utls.RetailerSaleData

data class SuccessRetailerAcquisitionResponse(
    override val saleData: RetailerSaleData,
    override val poiData: RetailerPOIData
) : RetailerAcquisitionResponse(saleData, poiData)
