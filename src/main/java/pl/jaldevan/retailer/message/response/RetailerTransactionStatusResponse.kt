/*
 * Maps transaction status responses between the nexo RTRTransactionStatusResponse and a sealed
 * retailer-side class whose success and error subclasses carry an optional message reference and
 * repeated message response. Reading branches on the result code. Writing rebuilds the nested
 * reference and repeated response field by field, using each response type's own converter for
 * embedded payment, reversal and acquisition responses.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRMessageCategoryTransformer
import pl.jaldevan.nexo.retailerapi.RTRMessageReference
import pl.jaldevan.nexo.retailerapi.RTRRepeatedMessageResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.RTRTransactionStatusResponse
import pl.jaldevan.protocol.converter.utls.RetailerMessageReference
import pl.jaldevan.retailer.RetailerResponse
import pl.jaldevan.retailer.converter.utils.RetailerRepeatedMessageResponse

/**
 * Both properties default to null, and subclasses override them, so the companion converters read
 * them without knowing the variant.
 */
sealed class RetailerTransactionStatusResponse(
    open val messageReference: RetailerMessageReference? = null,
    open val repeatedMessageResponse: RetailerRepeatedMessageResponse? = null
) : RetailerResponse {

    companion object {
        /**
         * Only SUCCESS selects the success subclass, and any other result becomes an error. Here
         * response is read without a null check. The error subclass keeps no separate
         * additionalResponse: when the written error condition is empty, the additional response
         * text becomes the exception info instead.
         */
        fun fromRTRTransactionStatusResponse(from: RTRTransactionStatusResponse): RetailerTransactionStatusResponse {
            return when (from.response.result) {
                RTRResultType.SUCCESS -> SuccessRetailerTransactionStatusResponse(
                    messageReference = from.messageReference?.let { RetailerMessageReference.fromRTRMessageReference(it) },
                    repeatedMessageResponse = from.repeatedMessageResponse?.let { RetailerRepeatedMessageResponse.fromRTRRepeatedMessageResponse(it) },
                    additionalResponse = from.response.additionalResponse
                )
                else -> ErrorRetailerTransactionStatusResponse(
                    messageReference = from.messageReference?.let { RetailerMessageReference.fromRTRMessageReference(it) },
                    repeatedMessageResponse = from.repeatedMessageResponse?.let { RetailerRepeatedMessageResponse.fromRTRRepeatedMessageResponse(it) },
                    additionalExceptionInfo = RTRErrorConditionTypeTransformer().write(from.response.errorCondition).ifEmpty { from.response.additionalResponse },
                )
            }
        }

        fun toRTRTransactionStatusResponse(from: RetailerTransactionStatusResponse): RTRTransactionStatusResponse {
            return RTRTransactionStatusResponse(
                response = from.toRTRResponse(),
                messageReference = from.messageReference?.let {
                    // The message category string is parsed back through the transformer, and the
                    // IDs are copied as they are.
                    RTRMessageReference(
                        messageCategory = RTRMessageCategoryTransformer().read(it.messageCategory),
                        serviceId = it.serviceId,
                        deviceId = it.deviceId,
                        saleId = it.saleId,
                        poiId = it.poiId
                    )
                },
                repeatedMessageResponse = from.repeatedMessageResponse?.let {
                    // Each embedded response is converted only if present; the acquisition
                    // response goes into the cardAcquisitionResponse field.
                    RTRRepeatedMessageResponse(
                        messageHeader = it.messageHeader.toRTRMessageHeader(),
                        paymentResponse = it.paymentResponse?.let { paymentResponse -> RetailerPaymentResponse.toRTRRetailerPaymentResponse(paymentResponse) },
                        reversalResponse = it.reversalResponse?.let { reversalResponse -> RetailerReversalResponse.toRTRReversalResponse(reversalResponse) },
                        cardAcquisitionResponse = it.acquisitionResponse?.let { acquisitionResponse -> RetailerAcquisitionResponse.toRTRAcquisitionResponse(acquisitionResponse) }
                    )
                }
            )
        }
    }
}
