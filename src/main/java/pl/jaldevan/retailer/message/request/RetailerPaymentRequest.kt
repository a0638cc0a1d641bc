/*
 * Maps a payment request between the retailer model and the RTR payment message, in both
 * directions. Reading from RTR hands each part to the companion converter of its retailer helper
 * type. Writing to RTR builds the payment transaction, loyalty data and payment data inline, and
 * calls instance converters for sale data, payment type and the marketpay extensions. The two
 * directions do not mirror each other: the retailer side keeps only part of some fields, so a
 * round trip through both methods can lose data.
 */
package pl.jaldevan.retailer.message.request

import pl.jaldevan.nexo.retailerapi.RTRAmountsReq
import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionReference
import pl.jaldevan.nexo.retailerapi.RTRLoyaltyData
import pl.jaldevan.nexo.retailerapi.RTRLoyaltyHandlingTransformer
import pl.jaldevan.nexo.retailerapi.RTROriginalPOITransactionPayment
import pl.jaldevan.nexo.retailerapi.RTRPaymentData
import pl.jaldevan.nexo.retailerapi.RTRPaymentRequest
import pl.jaldevan.nexo.retailerapi.RTRPaymentTransaction
import pl.jaldevan.nexo.retailerapi.RTRTransactionConditions
import pl.jaldevan.protocol.converter.utls.RetailerPaymentTransaction
import pl.jaldevan.retailer.RetailerRequest
import pl.jaldevan.retailer.converter.utils.RetailerLoyaltyAccountID
import pl.jaldevan.retailer.converter.utils.RetailerLoyaltyData
import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions
import pl.jaldevan.retailer.converter.utils.RetailerPaymentData
import pl.jaldevan.retailer.converter.utils.RetailerSaleData

/**
 * saleData and paymentTransaction are required; the other three parts default to null, and
 * toRTRRetailerPaymentRequest sends null for any of them left null.
 */
data class RetailerPaymentRequest(
    val saleData: RetailerSaleData,
    val paymentTransaction: RetailerPaymentTransaction,
    val paymentData: RetailerPaymentData? = null,
    val loyaltyData: RetailerLoyaltyData? = null,
    val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions? = null
) : RetailerRequest {
    companion object {
        /**
         * Only the first entry of the RTR loyalty list is kept, and a null or empty list gives a
         * null loyaltyData; later entries are dropped.
         */
        fun fromRTRRetailerPaymentRequest(from: RTRPaymentRequest): RetailerPaymentRequest = RetailerPaymentRequest(
            saleData = RetailerSaleData.fromRTRSaleData(from.saleData),
            paymentTransaction = RetailerPaymentTransaction.fromRTRPaymentTransaction(from.paymentTransaction),
            paymentData = RetailerPaymentData.fromRTRPaymentData(from.paymentData),
            loyaltyData = from.loyaltyData?.firstOrNull()?.let { RetailerLoyaltyData.fromRTRLoyaltyData(it) },
            marketpayPaymentExtensions = from.marketpayPaymentExtensions?.let { RetailerMarketpayPaymentExtensions.fromMarketpayPaymentExtensions(it) }
        )

        /**
         * Amounts are copied field by field under the same names with no conversion. Loyalty data
         * goes out as a one-element list whose single RTRLoyaltyData holds only the converted
         * account ID, so no other retailer loyalty field reaches the RTR message.
         */
        fun toRTRRetailerPaymentRequest(from: RetailerPaymentRequest): RTRPaymentRequest = RTRPaymentRequest(
            saleData = from.saleData.toRTRSaleData(),
            paymentTransaction = RTRPaymentTransaction(
                amountsReq = RTRAmountsReq(
                    currency = from.paymentTransaction.amountsReq.currency,
                    requestedAmount = from.paymentTransaction.amountsReq.requestedAmount,
                    cashBackAmount = from.paymentTransaction.amountsReq.cashBackAmount,
                    tipAmount = from.paymentTransaction.amountsReq.tipAmount,
                    paidAmount = from.paymentTransaction.amountsReq.paidAmount,
                    minimumAmountToDeliver = from.paymentTransaction.amountsReq.minimumAmountToDeliver,
                    maximumCashBackAmount = from.paymentTransaction.amountsReq.maximumCashBackAmount,
                    minimumSplitAmount = from.paymentTransaction.amountsReq.minimumSplitAmount
                ),
                originalPOITransaction = from.paymentTransaction.originalPoiTransaction?.let {
                    // Only saleID of the original transaction is carried, and it fills
                    // initialPOITransactionID; with no original transaction the field stays null.
                    RTROriginalPOITransactionPayment(
                        initialPOITransactionID = it.saleID
                    )
                },
                transactionConditions = from.paymentTransaction.transactionConditions?.let {
                    // Only loyaltyHandling is set, read from its retailer form by
                    // RTRLoyaltyHandlingTransformer; the whole conditions object is left null when
                    // the retailer side has none.
                    RTRTransactionConditions(
                        loyaltyHandling = RTRLoyaltyHandlingTransformer().read(it.loyaltyHandling)
                    )
                }
            ),
            // Only built when an account ID is present and converts
            loyaltyData = from.loyaltyData?.loyaltyAccountID
                ?.let { RetailerLoyaltyAccountID.toRTRLoyaltyAccountID(it) }
                ?.let { id ->
                    listOf(
                        RTRLoyaltyData(
                            loyaltyAccountID = listOf(id)
                        )
                    )
                },
            paymentData = from.paymentData?.let {
                // RTRCardAcquisitionReference is built from positional arguments, so transactionId
                // and timestamp must stay in the constructor's parameter order; paymentType
                // converts through its own toRTRPaymentType.
                RTRPaymentData(
                    cardAcquisitionReference = it.cardAcquisitionReference?.let { id ->
                        RTRCardAcquisitionReference(
                            id.transactionId,
                            id.timestamp
                        )
                    },
                    paymentType = it.paymentType?.toRTRPaymentType()
                )
            },
            marketpayPaymentExtensions = from.marketpayPaymentExtensions?.toMarketpayPaymentExtensions()
        )
    }
}
