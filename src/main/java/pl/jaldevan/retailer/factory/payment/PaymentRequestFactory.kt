package pl.jaldevan.retailer.factory.payment

import org.threeten.bp.LocalDateTime

import pl.jaldevan.protocol.converter.utls.RetailerAmountsReq
import pl.jaldevan.protocol.converter.utls.RetailerPaymentTransaction
import pl.jaldevan.protocol.shared.message.factory.DomainRequestFactory
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.converter.utils.RetailerCarrefourPaymentExtension
import pl.jaldevan.retailer.converter.utils.RetailerEntryMode
import pl.jaldevan.retailer.converter.utils.RetailerIdentificationType
import pl.jaldevan.retailer.converter.utils.RetailerLoyaltyAccountID
import pl.jaldevan.retailer.converter.utils.RetailerLoyaltyData
import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions
import pl.jaldevan.retailer.converter.utils.RetailerPaymentData
import pl.jaldevan.retailer.converter.utils.RetailerSaleData
import pl.jaldevan.retailer.converter.utils.RetailerSponsoredMerchant
import pl.jaldevan.retailer.converter.utils.RetailerTransactionId
import pl.jaldevan.retailer.converter.utils.ScreenAppearanceManagement
import pl.jaldevan.retailer.converter.utils.loyalty.RetailerIdentificationSupport
import pl.jaldevan.retailer.factory.RetailerMessageArguments
import pl.jaldevan.retailer.message.request.RetailerPaymentRequest

/**
 * This class implements the creation of payment request messages.
 *
 * @property configuration The configuration needed to translate to a message.
 *
 * @constructor Creates the payment request factory.
 */
class PaymentRequestFactory(private val configuration: RetailerConfiguration) :
    DomainRequestFactory<RetailerPaymentRequest, RetailerMessageArguments.PaymentRequestMessageArguments> {

    /**
     * Composes a RetailerPaymentRequest from domain arguments and configuration.
     *
     * @return The composed RetailerPaymentRequest object.
     */
    override fun create(arguments: RetailerMessageArguments.PaymentRequestMessageArguments): RetailerPaymentRequest =
        when (arguments) {
            is RetailerMessageArguments.PaymentRequestMessageArguments.PaymentWithCarrefourLoyaltyParameter ->
                createRetailerRequest(
                    arguments = arguments,
                    loyaltyId = arguments.loyaltyAccountId,
                    carrefourPaymentExtension = arguments.carrefourPaymentExtension
                )

            is RetailerMessageArguments.PaymentRequestMessageArguments.RegularPaymentRequestMessageArguments ->
                createRetailerRequest(arguments = arguments)
        }

    /**
     * Creates a RetailerPaymentRequest object with the information provided in the form of domain arguments.
     *
     * @param arguments The domain arguments provided to create the retailer message.
     * @param loyaltyId The customer's id for the loyalty system.
     * @param carrefourPaymentExtension The optional Carrefour payment extension.
     *
     * @return The created retailer payment request object.
     */
    private fun createRetailerRequest(
        arguments: RetailerMessageArguments.PaymentRequestMessageArguments,
        loyaltyId: String? = null,
        carrefourPaymentExtension: RetailerCarrefourPaymentExtension? = null
    ): RetailerPaymentRequest = RetailerPaymentRequest(
        saleData = RetailerSaleData(
            saleTransactionID = RetailerTransactionId(
                transactionId = arguments.transactionID,
                timestamp = LocalDateTime.now().toString()
            ),
            saleReferenceID = arguments.saleReferenceId,
            operatorLanguage = configuration.operatorLanguage,
            operatorId = configuration.operatorId,
            sponsoredMerchant = arguments.selectedMerchantId?.let { selectedMerchantId ->
                createSponsoredMerchantData(selectedMerchantId)
            }
        ),
        loyaltyData = loyaltyId?.let { createLoyaltyData(it) },
        paymentTransaction = RetailerPaymentTransaction(
            amountsReq = RetailerAmountsReq(
                currency = arguments.paymentAmounts.currency,
                requestedAmount = arguments.paymentAmounts.amount,
                cashBackAmount = arguments.paymentAmounts.cashbackAmount,
                tipAmount = arguments.paymentAmounts.tipAmount,
                paidAmount = arguments.paymentAmounts.paidAmount,
            )
        ), paymentData = RetailerPaymentData(paymentType = arguments.paymentType),
        marketpayPaymentExtensions = RetailerMarketpayPaymentExtensions(
            screenAppearanceManagement = arguments.processingScreenVisibility?.let { processingScreenVisibility ->
                ScreenAppearanceManagement(processingScreenVisibility = processingScreenVisibility)
            },
            taxes = arguments.taxes,
            carrefourPaymentExtension = carrefourPaymentExtension
        )
    )

    /**
     * Creates the loyalty data section of the payment request message.
     *
     * @param loyaltyId The customer's loyalty ID.
     *
     * @return the created loyalty data section.
     */
    private fun createLoyaltyData(loyaltyId: String) = RetailerLoyaltyData(
        loyaltyAccountID = RetailerLoyaltyAccountID(
            entryMode = RetailerEntryMode.toRTREntryMode(RetailerEntryMode.SCANNED).value,
            identificationType = RetailerIdentificationType.toRTRIdentificationType(RetailerIdentificationType.ACCOUNTNUMBER).value,
            identificationSupport = RetailerIdentificationSupport.LOYALTYCARD.value,
            loyaltyId = loyaltyId
        )
    )

    /**
     * Creates a sponsored merchant section for the payment request message.
     *
     * @param id The id of the selected sponsored merchant.
     *
     * @return the [RetailerSponsoredMerchant] object.
     */
    private fun createSponsoredMerchantData(id: String) = RetailerSponsoredMerchant(
        commonName = "Selected Merchant",
        merchantCategoryCode = "0",
        countryCode = "0",
        registeredIdentifier = id,
        address = null
    )
}
