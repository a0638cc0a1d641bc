/*
 * Translates payment responses between the nexo retailer API model and the app's sealed payment
 * response in both directions. Coming in, the result code decides between the success and error
 * subtypes, while sale, POI, receipt, payment, loyalty, order and extension data go through the
 * same converter calls in either branch. Going out, the result code and error condition come from
 * the toRTRResponse extension, and the POI identifier and payment result are rebuilt field by
 * field here rather than through converters.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRAcquirerTransactionId
import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRPOIData
import pl.jaldevan.nexo.retailerapi.RTRPaymentAcquirerData
import pl.jaldevan.nexo.retailerapi.RTRPaymentResponse
import pl.jaldevan.nexo.retailerapi.RTRPaymentResult
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.RTRSaleTransactionID
import pl.jaldevan.protocol.converter.utls.RetailerPaymentReceipt
import pl.jaldevan.retailer.RetailerResponse
import pl.jaldevan.retailer.converter.utils.RetailerCustomerOrder
import pl.jaldevan.retailer.converter.utils.RetailerLoyaltyResult
import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions
import pl.jaldevan.retailer.converter.utils.RetailerPOIData
import pl.jaldevan.retailer.converter.utils.RetailerPaymentInstrumentData
import pl.jaldevan.retailer.converter.utils.RetailerPaymentResult
import pl.jaldevan.retailer.converter.utils.RetailerSaleData

/**
 * The shared properties let callers read sale and POI data whatever the outcome; saleData and
 * poiData have no default and must always be supplied.
 */
sealed class RetailerPaymentResponse(
    // Identifies the sale transaction in the POS system.
    open val saleData: RetailerSaleData,

    // Contains the identification information of the POI (transaction).
    open val poiData: RetailerPOIData,

    // Receipts returned with the payment response.
    open val paymentReceipt: List<RetailerPaymentReceipt>? = null,

    // Represents the result from the authorisation of a payment transaction.
    open val paymentResult: RetailerPaymentResult? = null,

    // Holds the result of a loyalty transaction associated with the payment transaction.
    open val loyaltyResult: List<RetailerLoyaltyResult>? = null,

    // Returns the results of one or more customer orders.
    open val customerOrder: List<RetailerCustomerOrder>? = null,

    // Payment extensions used in MarketPay
    open val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions? = null
) : RetailerResponse {
    companion object {
        /**
         * Only SUCCESS selects the success subtype; every other result, FAILURE included, builds
         * the error subtype, which also gets the error condition written as text, with an empty
         * string turned into null. Both branches convert the payload the same way, so a change to
         * one mapping must be made in both.
         */
        fun fromRTRRetailerPaymentResponse(from: RTRPaymentResponse): RetailerPaymentResponse {
            return when (from.response.result) {
                RTRResultType.SUCCESS -> SuccessRetailerPaymentResponse(
                    saleData = RetailerSaleData.fromRTRSaleData(from.saleData),
                    poiData = RetailerPOIData.fromRTRPOIData(from.poiData),
                    paymentReceipt = RetailerPaymentReceipt.fromRTRPaymentReceiptList(from.paymentReceipt),
                    paymentResult = from.paymentResult?.let {
                        // Runs only when a payment result is present; missing optional sections
                        // (payment result, loyalty, orders, extensions) stay null, whereas sale
                        // data, POI data and receipts are always handed to their converters.
                        RetailerPaymentResult.fromRTRPaymentResult(it)
                    },
                    loyaltyResult = from.loyaltyResult?.let {
                        RetailerLoyaltyResult.fromRTRLoyaltyResultList(it)
                    },
                    customerOrder = from.customerOrder?.let {
                        RetailerCustomerOrder.fromRTRCustomerOderList(it)
                    },
                    marketpayPaymentExtensions = from.marketpayPaymentExtensions?.let {
                        RetailerMarketpayPaymentExtensions.fromMarketpayPaymentExtensions(it)
                    },
                    additionalResponse = from.response.additionalResponse
                )

                else -> ErrorRetailerPaymentResponse(
                    saleData = RetailerSaleData.fromRTRSaleData(from.saleData),
                    poiData = RetailerPOIData.fromRTRPOIData(from.poiData),
                    paymentReceipt = RetailerPaymentReceipt.fromRTRPaymentReceiptList(from.paymentReceipt),
                    paymentResult = from.paymentResult?.let {
                        RetailerPaymentResult.fromRTRPaymentResult(it)
                    },
                    loyaltyResult = from.loyaltyResult?.let {
                        RetailerLoyaltyResult.fromRTRLoyaltyResultList(it)
                    },
                    customerOrder = from.customerOrder?.let {
                        RetailerCustomerOrder.fromRTRCustomerOderList(it)
                    },
                    marketpayPaymentExtensions = from.marketpayPaymentExtensions?.let {
                        RetailerMarketpayPaymentExtensions.fromMarketpayPaymentExtensions(it)
                    },
                    additionalExceptionInfo = RTRErrorConditionTypeTransformer()
                        .write(from.response.errorCondition)
                        .ifEmpty { null },
                    additionalResponse = from.response.additionalResponse
                )
            }
        }

        /**
         * Declares IllegalArgumentException for Java callers; the mapping below reverses
         * fromRTRRetailerPaymentResponse, with the result code and error condition supplied by
         * toRTRResponse.
         */
        @Throws(IllegalArgumentException::class)
        fun toRTRRetailerPaymentResponse(from: RetailerPaymentResponse): RTRPaymentResponse {
            // Nested objects are rebuilt in place: POI data is given only its transaction
            // identifier, carried in an RTRSaleTransactionID with transactionId mapped to
            // transactionID and timestamp to timeStamp.
            return RTRPaymentResponse(
                response = from.toRTRResponse(),
                saleData = from.saleData.toRTRSaleData(),
                poiData = RTRPOIData(
                    poiTransactionId = RTRSaleTransactionID(
                        transactionID = from.poiData.poiTransactionId.transactionId,
                        timeStamp = from.poiData.poiTransactionId.timestamp
                    )
                ),
                paymentReceipt = RetailerPaymentReceipt.toRTRPaymentReceiptList(from.paymentReceipt),
                paymentResult = from.paymentResult?.let {
                    // Each nested part of the payment result is mapped only when non-null, so a
                    // missing instrument, amounts or acquirer block stays null in the output; the
                    // merchant override and online flags are copied as they are.
                    RTRPaymentResult(
                        paymentInstrumentData = it.paymentInstrumentData?.let {
                            instrumentData -> RetailerPaymentInstrumentData.toRTRPaymentInstrumentData(instrumentData)
                        },
                        amountsResp = it.amountsResp?.let {
                            amounts -> amounts.toRTRAmountResp()
                        },
                        paymentAcquirerData = it.paymentAcquirerData?.let { paymentAcquire ->
                            RTRPaymentAcquirerData(
                                merchantID = paymentAcquire.merchantId,
                                acquirerPOIID = paymentAcquire.acquirerPoiId,
                                acquirerTransactionID = paymentAcquire.acquirerTransactionId?.let {
                                    // An acquirer transaction identifier is converted only if
                                    // present; its transactionId and timestamp map to
                                    // transactionID and timeStamp, the same way as the POI
                                    // identifier above.
                                    transactionId -> RTRAcquirerTransactionId(
                                        transactionID = transactionId.transactionId,
                                        timeStamp = transactionId.timestamp
                                    )
                                },
                                approvalCode = paymentAcquire.approvalCode,
                                acquirerID = paymentAcquire.acquirerId
                            )
                        },
                        merchantOverrideFlag = it.merchantOverrideFlag,
                        onlineFlag = it.onlineFlag
                    )
                },
                loyaltyResult = from.loyaltyResult?.let {
                    // Loyalty, order and extension data map back only when present, while receipts
                    // are always passed to toRTRPaymentReceiptList, even when null.
                    RetailerLoyaltyResult.toRTRLoyaltyResultList(it)
                },
                customerOrder = from.customerOrder?.let {
                    RetailerCustomerOrder.toRTRCustomerOderList(it)
                },
                marketpayPaymentExtensions = from.marketpayPaymentExtensions?.let {
                    it.toMarketpayPaymentExtensions()
                }
            )
        }
    }
}
