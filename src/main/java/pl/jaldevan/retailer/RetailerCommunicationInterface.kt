package pl.jaldevan.retailer

import pl.jaldevan.protocol.CommunicationInterface
import pl.jaldevan.protocol.converter.utls.RetailerAdminExtension
import pl.jaldevan.retailer.factory.RetailerMessageArguments
import pl.jaldevan.util.domain.transactionStatus.MessageReference

/**
 * We should use the RetailerCommunicationInterface for sending requests to
 * terminal
 */
interface RetailerCommunicationInterface : CommunicationInterface {

    /**
     * Send login request
     */
    suspend fun sendLoginRequest(
        arguments: RetailerMessageArguments.LoginRequestMessageArguments =
            RetailerMessageArguments.LoginRequestMessageArguments()
    )

    /**
     * Send purchase request - start purchase transaction
     *
     * @property arguments
     */
    suspend fun sendPaymentRequest(
        arguments: RetailerMessageArguments.PaymentRequestMessageArguments
    )

    /**
     * Send reversal request
     *
     * @property saleReferenceId
     * @property poiTransactionId
     * @property transactionData
     */
    suspend fun sendReversalRequest(
        saleReferenceId: String,
        poiTransactionId: String,
        transactionData: RetailerMessageArguments.ReversalRequestMessageArguments.TransactionAmountsData
    )

    /**
     * Send balance inquiry request
     *
     * @property arguments
     */
    suspend fun sendBalanceInquiryRequest(
        arguments: RetailerMessageArguments.BalanceInquiryRequestMessageArguments
    )

    /**
     * Abort transaction
     */
    suspend fun sendAbortRequest()

    /**
     * Send logout request
     */
    suspend fun sendLogoutRequest()

    /**
     * Send test connection request
     */
    suspend fun sendTestConnectionRequest(
        diagnosisRequestArguments: RetailerMessageArguments.DiagnosisRequestMessageArguments
    )

    /**
     * Send transaction status request
     *
     * @property messageReference
     */
    suspend fun sendTransactionStatusRequest(
        messageReference: MessageReference
    )

    /**
     * Send card acquisition request
     *
     * @property arguments
     */
    suspend fun sendCardAcquisitionRequest(
        arguments: RetailerMessageArguments.CardAcquisitionMessageArguments
    )

    /**
     * Send admin request
     *
     * @property adminExtension
     */
    suspend fun sendAdminRequest(adminExtension: RetailerAdminExtension)

    /**
     * Send bypass raw message - used if you have to send unsupported
     * message to terminal
     *
     * @property rawMessage - raw message to send
     */
    suspend fun bypassRawMessage(rawMessage: String): Unit = throw NotImplementedError()

    /**
     * Send reconciliation request
     *
     * @property arguments
     */
    suspend fun sendReconciliationRequest(
        arguments: RetailerMessageArguments.ReconciliationRequestMessageArguments
    )
}
