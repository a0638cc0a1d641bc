/*
 * Converts card acquisition responses in both directions between the RTR message model and the
 * internal sealed hierarchy. Inbound, the RTR result code picks the success or error subtype, and
 * both subtypes convert sale and POI data the same way. Outbound, the subtype alone decides the
 * result code, and the sale and POI transaction identifiers are rebuilt field by field.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionResponse
import pl.jaldevan.nexo.retailerapi.RTRPOIData
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.RTRSaleData
import pl.jaldevan.nexo.retailerapi.RTRSaleTransactionID
import pl.jaldevan.transport.converter.utls.RetailerPOIData
import pl.jaldevan.transport.converter.utls.RetailerSaleData

sealed class RetailerAcquisitionResponse(
    open val saleData: RetailerSaleData,
    open val poiData: RetailerPOIData
) : RetailerResponse {

    companion object {
        fun fromRTRAcquisitionResponse(from: RTRCardAcquisitionResponse): RetailerAcquisitionResponse =
            when (from.response.result) {
                RTRResultType.SUCCESS -> SuccessRetailerAcquisitionResponse(
                    saleData = RetailerSaleData.fromRTRSaleData(from.saleData),
                    poiData = RetailerPOIData.fromRTRPOIData(from.poiData)
                )
                else -> ErrorRetailerAcquisitionResponse(
                    saleData = RetailerSaleData.fromRTRSaleData(from.saleData),
                    poiData = RetailerPOIData.fromRTRPOIData(from.poiData)
                )
            }

        /**
         * A round trip turns any non-SUCCESS result into FAILURE, because the outbound code comes
         * from the subtype and not from the original code.
         */
        fun toRTRAcquisitionResponse(from: RetailerAcquisitionResponse) = RTRCardAcquisitionResponse(
            response = RTRResponse(from.toRTRResultType()),
            saleData = RTRSaleData(
                saleTransactionID = RTRSaleTransactionID(
                    transactionId = from.saleData.saleTransactionID.transactionId,
                    timestamp = from.saleData.saleTransactionID.timestamp
                )
            ),
            poiData = RTRPOIData(
                poiTransactionId = RTRSaleTransactionID(
                    transactionId = from.poiData.poiTransactionId.transactionId,
                    timestamp = from.poiData.poiTransactionId.timestamp
                )
            )
        )
    }
}

/**
 * The else branch covers the error subtype and any other subclass, so every non-success response
 * maps to FAILURE.
 */
private fun RetailerAcquisitionResponse.toRTRResultType(): RTRResultType = when (this) {
    is SuccessRetailerAcquisitionResponse -> RTRResultType.SUCCESS
    else -> RTRResultType.FAILURE
}
