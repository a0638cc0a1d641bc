/*
 * Converts payment requests between the RTR retailer-API model and the transport model
 * RetailerPaymentRequest, which is a RetailerRequest. fromRTRRetailerPaymentRequest hands each
 * part to the from-RTR factory of its Retailer counterpart. toRTRRetailerPaymentRequest builds the
 * RTR objects field by field inline. Neither direction carries loyaltyData or
 * marketpayPaymentExtensions, so a round trip leaves both null.
 */
package pl.jaldevan.transport.domain.request

import pl.jaldevan.nexo.retailerapi.RTRAmountsReq
import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionReference
import pl.jaldevan.nexo.retailerapi.RTROriginalPOITransactionPayment
import pl.jaldevan.nexo.retailerapi.RTRPaymentData
import pl.jaldevan.nexo.retailerapi.RTRPaymentRequest
import pl.jaldevan.nexo.retailerapi.RTRPaymentTransaction
import pl.jaldevan.nexo.retailerapi.RTRSaleData
import pl.jaldevan.nexo.retailerapi.RTRSaleTransactionID
import pl.jaldevan.nexo.retailerapi.RTRTokenRequestedTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRTransactionConditions
import pl.jaldevan.transport.converter.utls.RetailerLoyaltyData
import pl.jaldevan.transport.converter.utls.RetailerMarketpayPaymentExtensions
import pl.jaldevan.transport.converter.utls.RetailerPaymentData
import pl.jaldevan.transport.converter.utls.RetailerPaymentTransaction
import pl.jaldevan.transport.converter.utls.RetailerSaleData

/**
 * PaymentRequestType
 * @property saleData - Data concerning the whole sale.
 * @property paymentTransaction - Data on payment transaction in the POI terminal
 * @property paymentData - Information on how the Payment has to be made
 * @property loyaltyData - Input data when loyalty action(s) are requested to PaymentSystem
 * @property marketpayPaymentExtensions - MarketPay payment request extension fields.
 */
data class RetailerPaymentRequest(
    val saleData: RetailerSaleData,
    val paymentTransaction: RetailerPaymentTransaction,
    val paymentData: RetailerPaymentData? = null,
    val loyaltyData: RetailerLoyaltyData? = null,
    val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions? = null,
) : RetailerRequest {
    /**
     * Holds both conversion functions, so callers can convert in either direction without an
     * instance.
     */
    companion object {
        /**
         * Builds the domain request from an RTR one. paymentData is passed to
         * RetailerPaymentData.fromRTRPaymentData as it stands, and the two remaining optional
         * properties keep their null defaults.
         */
        fun fromRTRRetailerPaymentRequest(from: RTRPaymentRequest) = RetailerPaymentRequest(
            saleData = RetailerSaleData.fromRTRSaleData(from.saleData),
            paymentTransaction = RetailerPaymentTransaction.fromRTRPaymentTransaction(from.paymentTransaction),
            paymentData = RetailerPaymentData.fromRTRPaymentData(from.paymentData),
        )

        /**
         * Maps a domain request back to the RTR form by copying fields one by one. saleData and
         * amountsReq are always copied, and tokenRequestedType is converted through
         * RTRTokenRequestedTypeTransformer.read. Optional nested parts are copied only when
         * present; otherwise the RTR field is left null.
         */
        fun toRTRRetailerPaymentRequest(
            from: RetailerPaymentRequest,
        ) = RTRPaymentRequest(
            saleData = RTRSaleData(
                saleTransactionID = RTRSaleTransactionID(
                    transactionId = from.saleData.saleTransactionID.transactionId,
                    timestamp = from.saleData.saleTransactionID.timestamp,
                ),
                saleReferenceID = from.saleData.saleReferenceID,
                tokenRequestedType = RTRTokenRequestedTypeTransformer().read(from.saleData.tokenRequestedType),
                operatorLanguage = from.saleData.operatorLanguage,
            ),
            paymentTransaction = RTRPaymentTransaction(
                amountsReq = RTRAmountsReq(
                    currency = from.paymentTransaction.amountsReq.currency,
                    requestedAmount = from.paymentTransaction.amountsReq.requestedAmount,
                    cashBackAmount = from.paymentTransaction.amountsReq.cashBackAmount,
                    tipAmount = from.paymentTransaction.amountsReq.tipAmount,
                    paidAmount = from.paymentTransaction.amountsReq.paidAmount,
                    minimumAmountToDeliver = from.paymentTransaction.amountsReq.minimumAmountToDeliver,
                    maximumCashBackAmount = from.paymentTransaction.amountsReq.maximumCashBackAmount,
                    minimumSplitAmount = from.paymentTransaction.amountsReq.minimumSplitAmount,
                ),
                originalPoiTransaction = from.paymentTransaction.originalPoiTransaction?.let {
                    // Only the sale ID of the original POI transaction is carried over, and a null
                    // originalPoiTransaction yields null.
                    RTROriginalPOITransactionPayment(
                        saleID = it.saleID,
                    )
                },
                transactionConditions = from.paymentTransaction.transactionConditions?.let {
                    // Only loyaltyHandling is carried into the RTR transaction conditions.
                    RTRTransactionConditions(
                        loyaltyHandling = it.loyaltyHandling,
                    )
                },
            ),
            paymentData = from.paymentData?.let {
                // A null paymentData yields null. Otherwise the card acquisition reference is
                // rebuilt from its transaction ID and timestamp when it is present, and
                // paymentType goes through toRTRPaymentType only when it is non-null.
                RTRPaymentData(
                    cardAcquisitionReference = it.cardAcquisitionReference?.let { castId ->
                        RTRCardAcquisitionReference(
                            transactionId = castId.transactionId,
                            timestamp = castId.timestamp,
                        )
                    },
                    paymentType = it.paymentType?.toRTRPaymentType(),
                )
            },
        )
    }
}
