/*
 * Maps each diagnosis variant to an RTR response through an exhaustive match over the sealed
 * class. The success variant carries additionalResponse, and the error variant gives FAILURE with
 * its error condition read back from additionalExceptionInfo.
 */
@file:JvmName("RetailerDiagnosisResponseKt")

package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType

internal fun RetailerDiagnosisResponse.toRTRResponse(): RTRResponse = when (this) {
    is SuccessRetailerDiagnosisResponse -> {
        RTRResponse(
            result = RTRResultType.SUCCESS,
            additionalResponse = this.additionalResponse
        )
    }

    is ErrorRetailerDiagnosisResponse -> {
        RTRResponse(
            result = RTRResultType.FAILURE,
            errorCondition = RTRErrorConditionTypeTransformer().read(this.additionalExceptionInfo)
        )
    }
}
