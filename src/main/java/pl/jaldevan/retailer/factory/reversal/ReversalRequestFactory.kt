package pl.jaldevan.retailer.factory.reversal

import org.threeten.bp.LocalDateTime
import pl.jaldevan.protocol.shared.message.factory.DomainRequestFactory
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.converter.utils.RetailerOriginalPoiTransactionCancellation
import pl.jaldevan.retailer.converter.utils.RetailerSaleData
import pl.jaldevan.retailer.converter.utils.RetailerTransactionId
import pl.jaldevan.retailer.factory.RetailerMessageArguments
import pl.jaldevan.retailer.message.request.RetailerReversalRequest

/**
 * Builds a reversal of an earlier POI transaction. The sale ID and operator ID come from
 * configuration, not from the arguments.
 */
class ReversalRequestFactory(private val configuration: RetailerConfiguration) :
    DomainRequestFactory<RetailerReversalRequest, RetailerMessageArguments.ReversalRequestMessageArguments> {
    override fun create(arguments: RetailerMessageArguments.ReversalRequestMessageArguments): RetailerReversalRequest {
        // Both transaction IDs reuse the POI transaction ID, stamped with the current local time
        // as ISO-8601 text without a zone. Total, subtotal and currency are null when no amounts
        // data is given.
        return RetailerReversalRequest(
            originalPOITransaction = RetailerOriginalPoiTransactionCancellation(
                saleId = configuration.saleID,
                transactionId = RetailerTransactionId(
                    transactionID = arguments.poiTransactionId,
                    timeStamp = LocalDateTime.now().toString()
                )
            ),
            reversalReason = arguments.reversalReason,
            reversedAmount = null,
            totalAmount = arguments.transactionAmountsData?.forecastedAmount,
            saleData = RetailerSaleData(
                saleTransactionId = RetailerTransactionId(
                    transactionID = arguments.poiTransactionId,
                    timeStamp = LocalDateTime.now().toString()
                ),
                saleReferenceId = arguments.saleReferenceId,
                operatorID = configuration.operatorId
            ),
            transactionSubtotal = arguments.transactionAmountsData?.forecastedAmount,
            transactionCurrency = arguments.transactionAmountsData?.currency
        )
    }
}
