/*
 * Builds the protocol status block from a payment response's subtype; the JvmName fixes the class
 * name Java sees for this top-level function.
 */
@file:JvmName("RetailerPaymentResponseKt")

package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType

/**
 * The when covers each subtype without an else, so adding a subtype stops this compiling until it
 * is handled.
 */
internal fun RetailerPaymentResponse.toRTRResponse() = when (this) {
    is SuccessRetailerPaymentResponse -> {
        RTRResponse(
            result = RTRResultType.SUCCESS,
            additionalResponse = additionalResponse
        )
    }

    is ErrorRetailerPaymentResponse -> {
        // Reads the stored error text back into an error condition with the same transformer used
        // when the response came in.
        RTRResponse(
            result = RTRResultType.FAILURE,
            errorCondition = RTRErrorConditionTypeTransformer().read(
                value = additionalExceptionInfo
            ),
            additionalResponse = additionalResponse
        )
    }
}
