package pl.jaldevan.transport.domain.response

import pl.jaldevan.nexo.retailerapi.RTRResultType

/**
 * Every variant other than success maps to FAILURE.
 */
private fun RetailerLoginResponse.toRTRResultType(): RTRResultType = when (this) {
    is SuccessRetailerLoginResponse -> RTRResultType.SUCCESS
    else -> RTRResultType.FAILURE
}
