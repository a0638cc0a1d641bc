package pl.jaldevan.retailer.factory

import java.math.BigDecimal
import pl.jaldevan.nexo.retailerapi.RTRReconciliationType
import pl.jaldevan.protocol.converter.utls.RetailerAdminExtension
import pl.jaldevan.protocol.shared.message.factory.MessageArguments
import pl.jaldevan.retailer.converter.utils.RetailerCarrefourPaymentExtension
import pl.jaldevan.retailer.converter.utils.tax.RetailerTax
import pl.jaldevan.retailer.message.payment.PaymentType
import pl.jaldevan.util.domain.loyalty.LoyaltyHandlingType
import pl.jaldevan.util.domain.payment.PaymentAmounts
import pl.jaldevan.util.domain.transactionStatus.MessageReference

/**
 * Sealed class representing different types of message arguments for retailer-related requests.
 * Each retailer request message has a descriptive class providing arguments for retailer messages.
 */
sealed class RetailerMessageArguments : MessageArguments {

    /**
     * Represents the output arguments for an abort request message.
     *
     * @property saleId The SaleID of the previously initiated sale.
     */
    data class AbortRequestMessageArguments(
        val saleId: String? = null
    ) : RetailerMessageArguments()

    /**
     * Represents the parameters for a retailer admin request.
     *
     * @property adminExtension An object containing additional specifics for the current administration request.
     */
    data class AdminRequestMessageArguments(
        val adminExtension: RetailerAdminExtension
    ) : RetailerMessageArguments()

    /**
     * Sealed class representing the parameters for [pl.jaldevan.protocol.shared.message.MessageType.BALANCE_INQUIRY_REQUEST].
     * There are two types of a balance inquiries and each requires different set of parameters.
     * Hence, this is presented as a sealed class.
     */
    sealed class BalanceInquiryRequestMessageArguments : RetailerMessageArguments() {

        /** A regular balance inquiry has no additional parameters */
        data object RegularBalanceInquiryRetailerMessageArguments : BalanceInquiryRequestMessageArguments()

        /**
         * Represents the parameters required for a balance inquiry in a Carrefour environment.
         *
         * @property loyaltyId The loyalty ID. Can be null.
         * @property productType The product type. This field is a primary identifier to differentiate Carrefour Coupon Request from other balance inquiry request.
         * @property retailerCarrefourCouponDeduced An amount deducted from Carrefour Balance Inquiry Coupon
         */
        data class CarrefourBalanceInquiryRetailerMessageArguments(
            val loyaltyId: String?,
            val productType: String?,
            val retailerCarrefourCouponDeduced: Int?
        ) : BalanceInquiryRequestMessageArguments()
    }

    /**
     * Represents the output arguments for a card acquisition request message arguments.
     *
     * This sealed class acts as a generic supertype for specific arguments
     * that can be used in card acquisition scenarios.
     */
    sealed class CardAcquisitionMessageArguments : RetailerMessageArguments() {

        /**
         * Argument class containing parameters that are used when multiple transactions are involved
         * (e.g., payment and loyalty transactions in a single card acquisition process).
         *
         * @property paymentAmounts Details about the payment amounts.
         * @property transactionId Unique identifier for the transaction.
         * @property loyaltyHandlingType Specifies the loyalty handling type for the transaction.
         */
        data class DualTransactionArguments(
            val paymentAmounts: PaymentAmounts,
            val transactionId: String,
            val loyaltyHandlingType: LoyaltyHandlingType
        ) : CardAcquisitionMessageArguments()

        /**
         * Argument class containing parameters related to a single card acquisition transaction.
         *
         * @property transactionId Unique identifier for the transaction.
         * @property loyaltyHandlingType Specifies the loyalty handling type for the transaction.
         */
        data class AcquisitionArguments(
            val transactionId: String,
            val loyaltyHandlingType: LoyaltyHandlingType
        ) : CardAcquisitionMessageArguments()
    }

    /**
     * Represents the arguments for a diagnosis request message.
     *
     * @property hostDiagnosisFlag Flag indicating whether a diagnosis with the host should be requested.
     * @property acquirerID Identification of the acquirer for the diagnosis request.
     */
    data class DiagnosisRequestMessageArguments(
        val hostDiagnosisFlag: Boolean? = null,
        val acquirerID: List<String>? = null
    ) : RetailerMessageArguments()

    /**
     * Represents the output arguments for a login request message.
     *
     * @property poiId The POI ID to be used after successful login.
     * @property saleId The SaleID to be used after successful login.
     * @property softwareVersion The software version of the system.
     * @property providerId The identification of the provider of the POI.
     * @property applicationName The application name of the POI.
     * @property operatorLanguage The language settings of the POI.
     * @property operatorId The operator ID to be used after successful login.
     */
    data class LoginRequestMessageArguments(
        val poiId: String? = null,
        val saleId: String? = null,
        val softwareVersion: String? = null,
        val providerId: String? = null,
        val applicationName: String? = null,
        val operatorLanguage: String? = null,
        val operatorId: String? = null
    ) : RetailerMessageArguments()

    /**
     * Represents the request arguments for a logout request message.
     *
     * @property isMaintenanceAllowed Whether the Sale System is allowed to perform maintenance operations.
     */
    data class LogoutRequestMessageArguments(
        val isMaintenanceAllowed: Boolean
    ) : RetailerMessageArguments()

    /**
     * Sealed class representing the input arguments for a payment request message.
     *
     * @param transactionID Unique identifier of the transaction.
     * @param paymentAmounts The amount details for the payment
     * @param paymentType The type of payment of the jaldevan.SaleToPOIRequest.
     *  If the PaymentType element is not present, the value of Normal is implied.
     * @param selectedMerchantId If a list of merchants is not sent and a Merchant is selected manually on the POI Terminal,
     * the Sale System receiving this value should add the SelectedMerchantID element to the jaldevan.SaleToPOIRequest.
     * [AllowedValue "\[0-9A-Za-z*+-=]{1,16}"]
     * @param processingScreenVisibility Defined in the Security Requirements section of the POI Controller.
     *  The default value for this element is Yes.
     * @param taxes A structure containing all taxes for the payment transaction.
     */
    sealed class PaymentRequestMessageArguments(
        open val saleReferenceId: String?,
        open val transactionID: String,
        open val paymentAmounts: PaymentAmounts,
        open val paymentType: PaymentType = PaymentType.NORMAL,
        open val selectedMerchantId: String?,
        open val processingScreenVisibility: Boolean? = null,
        open val taxes: List<RetailerTax>? = null
    ) : RetailerMessageArguments() {

        /**
         * Represents the input arguments for a regular payment request message.
         *
         * @property saleReferenceId Identification from the point of view of the final customer.
         *  For example, a loyalty account identification, a telephone number or an email.
         * @property transactionID Unique identifier of the transaction.
         * @property paymentAmounts The amount details for the payment
         * @property paymentType The type of payment of the jaldevan.SaleToPOIRequest.
         *  If the PaymentType element is not present, the value of Normal is implied.
         * @property selectedMerchantId If a list of merchants is not sent and a Merchant is selected manually on the POI Terminal,
         * the Sale System receiving this value should add the SelectedMerchantID element to the jaldevan.SaleToPOIRequest.
         * [AllowedValue "\[0-9A-Za-z*+-=]{1,16}"]
         * @property processingScreenVisibility Defined in the Security Requirements section of the POI Controller.
         *  The default value for this element is Yes.
         * @property taxes A structure containing all taxes for the payment transaction.
         */
        data class RegularPaymentRequestMessageArguments(
            override val saleReferenceId: String? = null,
            override val transactionID: String,
            override val paymentAmounts: PaymentAmounts,
            override val paymentType: PaymentType = PaymentType.NORMAL,
            override val selectedMerchantId: String? = null,
            override val processingScreenVisibility: Boolean? = null,
            override val taxes: List<RetailerTax>? = null
        ) : PaymentRequestMessageArguments(saleReferenceId, transactionID, paymentAmounts, paymentType, selectedMerchantId, taxes = taxes)

        /**
         * Represents the input arguments for a payment request message, specifically for Carrefour's loyalty program.
         *
         * @property saleReferenceId Identification from the point of view of the final customer.
         *  For example, a loyalty account identification, a telephone number or an email.
         * @property transactionID Unique identifier of the transaction.
         * @property paymentAmounts The amount details for the payment
         * @property paymentType The type of payment of the jaldevan.SaleToPOIRequest.
         *  If the PaymentType element is not present, the value of Normal is implied.
         * @property loyaltyAccountId ID of the loyalty account to be used for the transaction.
         * @property carrefourPaymentExtension An object containing extra details for the Carrefour payment request.
         * @property selectedMerchantId If a list of merchants is not sent and a Merchant is selected manually on the POI Terminal,
         * the Sale System receiving this value should add the SelectedMerchantID element to the jaldevan.SaleToPOIRequest.
         * [AllowedValue "\[0-9A-Za-z*+-=]{1,16}"]
         * @property processingScreenVisibility Defined in the Security Requirements section of the POI Controller.
         *  The default value for this element is Yes.
         * @property taxes A structure containing all taxes for the payment transaction.
         */
        data class PaymentWithCarrefourLoyaltyParameter(
            override val saleReferenceId: String? = null,
            override val transactionID: String,
            override val paymentAmounts: PaymentAmounts,
            override val paymentType: PaymentType = PaymentType.NORMAL,
            val loyaltyAccountId: String?,
            val carrefourPaymentExtension: RetailerCarrefourPaymentExtension? = null,
            override val selectedMerchantId: String? = null,
            override val processingScreenVisibility: Boolean? = null,
            override val taxes: List<RetailerTax>? = null
        ) : PaymentRequestMessageArguments(
            saleReferenceId,
            transactionID,
            paymentAmounts,
            paymentType,
            selectedMerchantId,
            taxes = taxes
        )
    }

    /**
     * Represents the output arguments for a reconciliation request message.
     *
     * @property reconciliationType Defines the type of reconciliation to be performed: [RTRReconciliationType.LOCAL] only with the POI Terminal,
     * [RTRReconciliationType.LOCAL_AND_HOST] with the POI Terminal and at least one Host.
     * @property acquirerID Identification of the acquirer for which the reconciliation is requested.
     * @property poiReconciliationId The Sale System can send a POIReconciliationID which will be checked by the POI Terminal.
     */
    data class ReconciliationRequestMessageArguments(
        val reconciliationType: RTRReconciliationType,
        val acquirerID: List<String>? = null,
        val poiReconciliationId: String? = null
    ) : RetailerMessageArguments()

    /**
     * Represents the output arguments for a reversal request message.
     *
     * @property reversalReason The reason why the payment is Reversed ([ReversalReason] code defining the reason of the reversal request).
     * @property saleReferenceId Identification from the point of view of the final customer.
     * @property poiTransactionId PosTransactionID of the jaldevan.SaleToPOIRequest to be reversed.
     * @property transactionAmountsData Amounts per currency of a transaction.
     */
    data class ReversalRequestMessageArguments(
        val reversalReason: String = "Unable2Compl",
        val saleReferenceId: String,
        val poiTransactionId: String,
        val transactionAmountsData: TransactionAmountsData? = null
    ) : RetailerMessageArguments() {
        /**
         * Represents the transaction amounts data for a reversal request.
         *
         * @property forecastedAmount The forecasted amount that the retailer expected for the payment.
         * @property reversedAmount The amount that will be reversed.
         * @property currency ISO 4217 code for the currency.
         */
        data class TransactionAmountsData(
            val forecastedAmount: BigDecimal? = null,
            val reversedAmount: BigDecimal? = null,
            val currency: String
        )
    }

    /**
     * Represents the output arguments for a status request message.
     *
     * @property messageReference Message reference of the request for which the Sale System wishes to know the status.
     */
    data class StatusRequestMessageArguments(
        val messageReference: MessageReference
    ) : RetailerMessageArguments()
}
