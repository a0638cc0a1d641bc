/*
 * Converts an RTR repeated-message response into its retailer-side form. The message header is
 * always converted. Each of the payment, reversal and card acquisition responses is converted by
 * its own factory only when present, so a missing one stays null here.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRRepeatedMessageResponse
import pl.jaldevan.retailer.message.MessageHeader
import pl.jaldevan.retailer.message.response.RetailerAcquisitionResponse
import pl.jaldevan.retailer.message.response.RetailerPaymentResponse
import pl.jaldevan.retailer.message.response.RetailerReversalResponse

data class RetailerRepeatedMessageResponse(
        val messageHeader: MessageHeader,
        val paymentResponse: RetailerPaymentResponse? = null,
        val reversalResponse: RetailerReversalResponse? = null,
        val acquisitionResponse: RetailerAcquisitionResponse? = null
) {
    companion object {
        fun fromRTRRepeatedMessageResponse(from: RTRRepeatedMessageResponse): RetailerRepeatedMessageResponse {
            // Arguments are positional and must follow the constructor's order: header, payment,
            // reversal, acquisition. The RTR field cardAcquisitionResponse feeds
            // acquisitionResponse.
            return RetailerRepeatedMessageResponse(
                    MessageHeader.fromRTRMessageHeader(from.messageHeader),
                    from.paymentResponse?.let { RetailerPaymentResponse.fromRTRRetailerPaymentResponse(it) },
                    from.reversalResponse?.let { RetailerReversalResponse.fromRTRReversalResponse(it) },
                    from.cardAcquisitionResponse?.let { RetailerAcquisitionResponse.fromRTRAcquisitionResponse(it) }
            )
        }
    }
}
