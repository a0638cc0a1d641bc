/*
 * Builds a reversal request by merging per-call arguments with the sale and operator IDs held in
 * the injected configuration. The same POI transaction ID identifies both the original transaction
 * being cancelled and the sale transaction, and each is stamped with the current local time.
 */
package pl.jaldevan.retailer.factory.reversal

import org.threeten.bp.LocalDateTime
import pl.jaldevan.protocol.shared.message.factory.DomainRequestFactory
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.converter.utils.RetailerOriginalPoiTransactionCancellation
import pl.jaldevan.retailer.converter.utils.RetailerSaleData
import pl.jaldevan.retailer.converter.utils.RetailerTransactionId
import pl.jaldevan.retailer.factory.RetailerMessageArguments
import pl.jaldevan.retailer.message.request.RetailerReversalRequest

class ReversalRequestFactory(private val configuration: RetailerConfiguration) :
    DomainRequestFactory<RetailerReversalRequest, RetailerMessageArguments.ReversalRequestMessageArguments> {
    /**
     * When transactionAmountsData is null, the reversed amount, forecasted amount and currency all
     * become null together.
     */
    override fun create(arguments: RetailerMessageArguments.ReversalRequestMessageArguments): RetailerReversalRequest {
        // LocalDateTime.now() is called separately for each of the two transaction IDs, so their
        // timestamps can differ slightly. toString gives ISO-8601 local time with no zone offset.
        return RetailerReversalRequest(
            originalPoiTransaction = RetailerOriginalPoiTransactionCancellation(
                saleID = configuration.saleID,
                originaPoiTransactionId = RetailerTransactionId(
                    transactionId = arguments.poiTransactionId,
                    timestamp = LocalDateTime.now().toString()
                )
            ),
            reversalReason = arguments.reversalReason,
            reversedAmount = arguments.transactionAmountsData?.reversedAmount,
            forecastedAmount = arguments.transactionAmountsData?.forecastedAmount,
            saleData = RetailerSaleData(
                saleTransactionID = RetailerTransactionId(
                    transactionId = arguments.poiTransactionId,
                    timestamp = LocalDateTime.now().toString()
                ),
                saleReferenceID = arguments.saleReferenceId,
                operatorId = configuration.operatorId
            ),
            currency = arguments.transactionAmountsData?.currency
        )
    }
}
