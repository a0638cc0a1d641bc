/*
 * Translates transaction status responses between the RTR API and the sealed
 * RetailerTransactionStatusResponse. The reading side chooses a success or error subclass from the
 * RTR result and hands the nested message reference and repeated message to their helper
 * converters. The writing side takes the result from the subclass, rebuilds the message reference
 * field by field and wraps the repeated message's header. Nested parts that are absent stay null
 * in both directions.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.nexo.retailerapi.RTRMessageCategoryTransformer
import pl.jaldevan.nexo.retailerapi.RTRMessageReference
import pl.jaldevan.nexo.retailerapi.RTRRepeatedMessageResponse
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.RTRTransactionStatusResponse
import pl.jaldevan.transport.converter.utls.RetailerMessageReference
import pl.jaldevan.transport.converter.utls.RetailerRepeatedMessageResponse

sealed class RetailerTransactionStatusResponse(
    open val messageReference: RetailerMessageReference? = null,
    open val repeatedMessageResponse: RetailerRepeatedMessageResponse? = null
) : RetailerResponse {
    // functions
    // ---------
    companion object {
        /**
         * For example, a result of FAILURE, or any value other than SUCCESS, produces
         * ErrorRetailerTransactionStatusResponse with the same converted fields as the success
         * branch.
         */
        fun fromRTRTransactionStatusResponse(from: RTRTransactionStatusResponse): RetailerTransactionStatusResponse {
            return when (from.response.result) {
                RTRResultType.SUCCESS -> SuccessRetailerTransactionStatusResponse(
                    messageReference = from.messageReference?.let { RetailerMessageReference.fromRTRMessageReference(it) },
                    repeatedMessageResponse = from.repeatedMessageResponse?.let { RetailerRepeatedMessageResponse.fromRTRRepeatedMessageResponse(it) }
                )
                else -> ErrorRetailerTransactionStatusResponse(
                    messageReference = from.messageReference?.let { RetailerMessageReference.fromRTRMessageReference(it) },
                    repeatedMessageResponse = from.repeatedMessageResponse?.let { RetailerRepeatedMessageResponse.fromRTRRepeatedMessageResponse(it) }
                )
            }
        }

        fun toRTRTransactionStatusResponse(from: RetailerTransactionStatusResponse): RTRTransactionStatusResponse {
            return RTRTransactionStatusResponse(
                response = RTRResponse(
                    result = from.toRTRResultType()
                ),
                messageReference = from.messageReference?.let {
                    // The message category is converted back by the transformer's read, and the
                    // four identifiers are copied as they are.
                    RTRMessageReference(
                        messageCategory = RTRMessageCategoryTransformer().read(it.messageCategory),
                        serviceId = it.serviceId,
                        deviceId = it.deviceId,
                        saleId = it.saleId,
                        poiId = it.poiId
                    )
                },
                // The helper fromRTRRepeatedMessageResponse only reads the RTR type into this one, so
                // the way back is built here; only the message header is held, and RTR requires it.
                repeatedMessageResponse = from.repeatedMessageResponse?.messageHeader?.let {
                    // A repeated message response whose header is null is dropped, so the RTR
                    // field is null rather than an empty wrapper.
                    RTRRepeatedMessageResponse(messageHeader = it.toRTRMessageHeader())
                }
            )
        }

        /**
         * Mirrors the reading side, so the error subclass maps to FAILURE.
         */
        private fun RetailerTransactionStatusResponse.toRTRResultType(): RTRResultType {
            return when (this) {
                is SuccessRetailerTransactionStatusResponse -> RTRResultType.SUCCESS
                else -> RTRResultType.FAILURE
            }
        }
    }
}
