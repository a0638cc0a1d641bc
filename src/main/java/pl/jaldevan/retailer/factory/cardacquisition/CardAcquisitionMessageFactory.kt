package pl.jaldevan.retailer.factory.cardacquisition

import org.threeten.bp.LocalDateTime

import pl.jaldevan.protocol.converter.utls.RetailerAmountsReq
import pl.jaldevan.protocol.shared.message.factory.DomainRequestFactory
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.converter.utils.RetailerCardAcquisitionTransaction
import pl.jaldevan.retailer.converter.utils.RetailerSaleData
import pl.jaldevan.retailer.converter.utils.RetailerTransactionId
import pl.jaldevan.retailer.factory.RetailerMessageArguments
import pl.jaldevan.retailer.message.request.RetailerAcquisitionRequest

/**
 * This class implements the creation of card acquisition request messages.
 *
 * @property configuration The retailer configuration needed to translate to a message.
 *
 * @constructor Creates a new card acquisition factory.
 */
class CardAcquisitionMessageFactory(private val configuration: RetailerConfiguration) :
    DomainRequestFactory<RetailerAcquisitionRequest, RetailerMessageArguments.CardAcquisitionMessageArguments> {

    /**
     * Composes a RetailerAcquisitionRequest message object from domain arguments and configuration.
     *
     * @return The created RetailerAcquisitionRequest object.
     */
    override fun create(arguments: RetailerMessageArguments.CardAcquisitionMessageArguments): RetailerAcquisitionRequest =
        when (arguments) {
            is RetailerMessageArguments.CardAcquisitionMessageArguments.AcquisitionArguments ->
                RetailerAcquisitionRequest(
                    saleData = RetailerSaleData(
                        saleTransactionID = RetailerTransactionId(
                            transactionId = arguments.transactionId,
                            timestamp = LocalDateTime.now().toString()
                        ),
                        saleReferenceID = null,
                        operatorLanguage = configuration.operatorLanguage,
                        operatorId = configuration.operatorId
                    ),
                    cardAcquisitionTransaction = RetailerCardAcquisitionTransaction(
                        null,
                        loyaltyHandlingType = arguments.loyaltyHandlingType
                    )
                )

            is RetailerMessageArguments.CardAcquisitionMessageArguments.DualTransactionArguments ->
                RetailerAcquisitionRequest(
                    saleData = RetailerSaleData(
                        saleTransactionID = RetailerTransactionId(
                            transactionId = arguments.transactionId, timestamp = LocalDateTime.now().toString()
                        ),
                        saleReferenceID = null,
                        operatorLanguage = configuration.operatorLanguage, operatorId = configuration.operatorId
                    ),
                    cardAcquisitionTransaction = RetailerCardAcquisitionTransaction(
                        null,
                        loyaltyHandlingType = arguments.loyaltyHandlingType
                    ),
                    requestedAmount = RetailerAmountsReq(
                        currency = arguments.paymentAmounts.currency,
                        requestedAmount = arguments.paymentAmounts.amount,
                        cashBackAmount = arguments.paymentAmounts.cashbackAmount,
                        tipAmount = arguments.paymentAmounts.tipAmount,
                        paidAmount = arguments.paymentAmounts.paidAmount,
                    )
                )
        }
}
