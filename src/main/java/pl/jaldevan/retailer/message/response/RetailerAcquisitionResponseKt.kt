/*
 * Maps a retailer acquisition response to an RTRResponse by subclass: success carries its
 * additional response, and error carries FAILURE plus the error condition parsed back from
 * additionalExceptionInfo.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType

internal fun RetailerAcquisitionResponse.toRTRResponse() = when (this) {
    is SuccessRetailerAcquisitionResponse -> RTRResponse(
        result = RTRResultType.SUCCESS,
        additionalResponse = additionalResponse
    )
    is ErrorRetailerAcquisitionResponse -> RTRResponse(
        result = RTRResultType.FAILURE,
        errorCondition = RTRErrorConditionTypeTransformer().read(additionalExceptionInfo)
    )
}
