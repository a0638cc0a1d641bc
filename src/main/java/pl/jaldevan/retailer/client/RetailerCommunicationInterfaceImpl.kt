/*
 * Turns each kind of retailer request into a message and passes it to the shared
 * ClientMessageSendingProcessor. Every send method picks the factory for its request kind, builds
 * the message from the arguments, and hands the result straight to the processor. Some methods
 * pass the caller's argument object through as given. Logout, status, admin, reversal and abort
 * build their argument object inside the method. No state is kept between calls, so the methods
 * can be called in any order.
 */
package pl.jaldevan.retailer.client

import pl.jaldevan.protocol.converter.utls.RetailerAdminExtension
import pl.jaldevan.protocol.shared.ClientMessageSendingProcessor
import pl.jaldevan.retailer.BypassRetailerMessage
import pl.jaldevan.retailer.RetailerCommunicationInterface
import pl.jaldevan.retailer.factory.RetailerMessageArguments
import pl.jaldevan.retailer.factory.abort.AbortRequestFactory
import pl.jaldevan.retailer.factory.admin.AdminRequestFactory
import pl.jaldevan.retailer.factory.balance.BalanceInquiryRequestFactory
import pl.jaldevan.retailer.factory.cardacquisition.CardAcquisitionMessageFactory
import pl.jaldevan.retailer.factory.diagnosis.DiagnosisRequestFactory
import pl.jaldevan.retailer.factory.login.LoginRequestFactory
import pl.jaldevan.retailer.factory.logout.LogoutRequestFactory
import pl.jaldevan.retailer.factory.payment.PaymentRequestFactory
import pl.jaldevan.retailer.factory.reconciliation.ReconciliationRequestFactory
import pl.jaldevan.retailer.factory.reversal.ReversalRequestFactory
import pl.jaldevan.retailer.factory.status.TransactionStatusRequestFactory
import pl.jaldevan.util.domain.transactionStatus.MessageReference

/**
 * Holds one injected factory for each request kind, plus the processor that every message goes
 * through; all of them are supplied by whoever constructs this class.
 */
class RetailerCommunicationInterfaceImpl(
    private val messageProcessor: ClientMessageSendingProcessor,
    private val loginRequestFactory: LoginRequestFactory,
    private val paymentRequestFactory: PaymentRequestFactory,
    private val logoutRequestFactory: LogoutRequestFactory,
    private val transactionStatusRequestFactory: TransactionStatusRequestFactory,
    private val adminRequestFactory: AdminRequestFactory,
    private val abortRequestFactory: AbortRequestFactory,
    private val reversalRequestFactory: ReversalRequestFactory,
    private val diagnosisRequestFactory: DiagnosisRequestFactory,
    private val balanceInquiryRequestFactory: BalanceInquiryRequestFactory,
    private val cardAcquisitionMessageFactory: CardAcquisitionMessageFactory,
    private val reconciliationRequestFactory: ReconciliationRequestFactory,
) : RetailerCommunicationInterface {
    override suspend fun sendLoginRequest(arguments: RetailerMessageArguments.LoginRequestMessageArguments) {
        messageProcessor.sendMessage(loginRequestFactory.create(arguments))
    }

    override suspend fun sendPaymentRequest(arguments: RetailerMessageArguments.PaymentRequestMessageArguments) {
        messageProcessor.sendMessage(paymentRequestFactory.create(arguments))
    }

    /**
     * Callers cannot choose the logout flag: it is always built with false, so every logout
     * message from here carries that same value.
     */
    override suspend fun sendLogoutRequest() {
        messageProcessor.sendMessage(
            logoutRequestFactory.create(
                RetailerMessageArguments.LogoutRequestMessageArguments(false),
            ),
        )
    }

    /**
     * The caller only supplies the MessageReference of the transaction to query; this method wraps
     * it in StatusRequestMessageArguments.
     */
    override suspend fun sendTransactionStatusRequest(messageReference: MessageReference) {
        messageProcessor.sendMessage(
            transactionStatusRequestFactory.create(
                RetailerMessageArguments.StatusRequestMessageArguments(messageReference),
            ),
        )
    }

    /**
     * The admin extension is wrapped in AdminRequestMessageArguments before it reaches the
     * factory, so callers never build that wrapper themselves.
     */
    override suspend fun sendAdminRequest(adminExtension: RetailerAdminExtension) {
        messageProcessor.sendMessage(adminRequestFactory.create(RetailerMessageArguments.AdminRequestMessageArguments(adminExtension)))
    }

    override suspend fun sendReconciliationRequest(reconciliationArguments: RetailerMessageArguments.ReconciliationRequestMessageArguments) {
        messageProcessor.sendMessage(reconciliationRequestFactory.create(reconciliationArguments))
    }

    /**
     * A connection test is sent as a diagnosis request: the caller's diagnosis arguments go to the
     * diagnosis factory unchanged.
     */
    override suspend fun sendTestConnectionRequest(diagnosisRequestArguments: RetailerMessageArguments.DiagnosisRequestMessageArguments) {
        messageProcessor.sendMessage(diagnosisRequestFactory.create(diagnosisRequestArguments))
    }

    /**
     * Assembles the reversal arguments from three separate values using named parameters. The sale
     * reference and POI transaction id are forwarded as given, with no check on their content.
     */
    override suspend fun sendReversalRequest(
        saleReferenceId: String,
        poiTransactionId: String,
        transactionData: RetailerMessageArguments.ReversalRequestMessageArguments.TransactionAmountsData,
    ) {
        messageProcessor.sendMessage(
            reversalRequestFactory.create(
                RetailerMessageArguments.ReversalRequestMessageArguments(
                    saleReferenceId = saleReferenceId,
                    poiTransactionId = poiTransactionId,
                    transactionAmountsData = transactionData,
                ),
            ),
        )
    }

    override suspend fun sendBalanceInquiryRequest(arguments: RetailerMessageArguments.BalanceInquiryRequestMessageArguments) {
        messageProcessor.sendMessage(balanceInquiryRequestFactory.create(arguments))
    }

    /**
     * Takes no input: the abort message is always built from default-constructed
     * AbortRequestMessageArguments.
     */
    override suspend fun sendAbortRequest() {
        messageProcessor.sendMessage(
            abortRequestFactory.create(
                RetailerMessageArguments.AbortRequestMessageArguments(),
            ),
        )
    }

    override suspend fun sendCardAcquisitionRequest(arguments: RetailerMessageArguments.CardAcquisitionMessageArguments) {
        messageProcessor.sendMessage(cardAcquisitionMessageFactory.create(arguments))
    }

    /**
     * The only method that bypasses the factories. The raw string is wrapped in
     * BypassRetailerMessage and sent as is, so nothing here builds or checks its content.
     */
    override suspend fun bypassRawMessage(rawMessage: String) {
        messageProcessor.sendMessage(BypassRetailerMessage(rawMessage))
    }
}
