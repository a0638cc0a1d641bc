@file:JvmName("RetailerResponseKt")

package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.retailer.message.response.admin.ErrorRetailerAdminResponse
import pl.jaldevan.retailer.message.response.admin.RetailerAdminResponse
import pl.jaldevan.retailer.message.response.admin.SuccessRetailerAdminResponse

// The Response element of the responses without their own mapping, as the diagnosis one does it:
// success carries additionalResponse, an error only its condition.
private fun success(additionalResponse: String?) = RTRResponse(RTRResultType.SUCCESS, additionalResponse = additionalResponse)

private fun failure(additionalExceptionInfo: String?) =
    RTRResponse(RTRResultType.FAILURE, RTRErrorConditionTypeTransformer().read(additionalExceptionInfo))

internal fun RetailerLoginResponse.toRTRResponse() = when (this) {
    is SuccessRetailerLoginResponse -> success(additionalResponse)
    is ErrorRetailerLoginResponse -> failure(additionalExceptionInfo)
}

internal fun RetailerLogoutResponse.toRTRResponse() = when (this) {
    is SuccessRetailerLogoutResponse -> success(additionalResponse)
    is ErrorRetailerLogoutResponse -> failure(additionalExceptionInfo)
}

internal fun RetailerReversalResponse.toRTRResponse() = when (this) {
    is SuccessRetailerReversalResponse -> success(additionalResponse)
    is ErrorRetailerReversalResponse -> failure(additionalExceptionInfo)
}

internal fun RetailerReconciliationResponse.toRTRResponse() = when (this) {
    is SuccessRetailerReconciliationResponse -> success(additionalResponse)
    is ErrorRetailerReconciliationResponse -> failure(additionalExceptionInfo)
}

internal fun RetailerTransactionStatusResponse.toRTRResponse() = when (this) {
    is SuccessRetailerTransactionStatusResponse -> success(additionalResponse)
    is ErrorRetailerTransactionStatusResponse -> failure(additionalExceptionInfo)
}

internal fun RetailerAdminResponse.toRTRResponse() = when (this) {
    is SuccessRetailerAdminResponse -> success(additionalResponse)
    is ErrorRetailerAdminResponse -> failure(additionalExceptionInfo)
}
