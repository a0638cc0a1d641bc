/*
 * Carries the sale and POI data of an acquisition that ended in error, as a
 * RetailerAcquisitionResponse subtype.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.transport.converter.utls.RetailerPOIData
import pl.jaldevan.transport.converter.utls.RetailerSaleData

data class ErrorRetailerAcquisitionResponse(
    override val saleData: RetailerSaleData,
    override val poiData: RetailerPOIData
) : RetailerAcquisitionResponse(saleData, poiData)
