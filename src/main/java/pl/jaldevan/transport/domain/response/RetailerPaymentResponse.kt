package pl.jaldevan.transport.domain.response

import pl.jaldevan.nexo.retailerapi.RTRResultType

/**
 * Every variant other than success maps to FAILURE.
 */
private fun RetailerPaymentResponse.toRTRResultType(): RTRResultType = when (this) {
    is SuccessRetailerPaymentResponse -> RTRResultType.SUCCESS
    else -> RTRResultType.FAILURE
}
