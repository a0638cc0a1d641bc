/*
 * Turns payment and reversal responses into TransactionResult or TransactionFailureResult objects
 * through ResponseMapper and delivers them to the TransactionResultListener kept in the session's
 * RequestState. Both handle methods follow the same steps: check the context, read the listener,
 * branch on the response's Result, log, then notify on a new thread. The static report methods
 * build a failure from the request parameters when no response is involved and reuse the same
 * logging and delivery.
 */
package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.listeners.TransactionResultListener;
import com.solralio.vim.api.parameters.TransactionParameters;
import com.solralio.vim.api.results.TransactionFailureResult;
import com.solralio.vim.api.results.TransactionResult;
import com.solralio.vim.internal.mapper.ResponseMapper;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.PaymentRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reversal.ReversalRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reversal.ReversalResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles PaymentResponse and ReversalResponse messages.
 */
public class TransactionResponseHandler {

    private static final Logger log = LoggerFactory.getLogger(TransactionResponseHandler.class);
    /**
     * Shared session state; both handle methods consult it for the listener on every call.
     */
    private final RequestState context;

    /**
     * Constructor of the handler.
     *
     * @param context - context of the session
     */
    public TransactionResponseHandler(RequestState context) {
        this.context = context;
    }

    /**
     * Method to handle PaymentResponse.
     *
     * @param requestHeader - Payment request header.
     * @param paymentRequest - Payment request.
     * @param responseHeader - PaymentResponse header.
     * @param paymentResponse - PaymentResponse.
     */
    public final void handlePaymentResponse(MessageHeader requestHeader, PaymentRequest paymentRequest, final MessageHeader responseHeader,
            final PaymentResponse paymentResponse) {

        // If the context check fails, the payment response is logged with the header's POIID and
        // SaleID and dropped, without mapping or callback.
        if (!context.isTransactionResult()) {
            log.error("TerminalId:{} EcrId:{} Unable to notify ECR about received PaymentResponse. No TransactionResultListener available",
                    responseHeader.POIID, responseHeader.SaleID);
            return;
        }

        TransactionResultListener transactionResultListener = context.getTransactionResultListener();

        switch (paymentResponse.Response.Result) {
            case Success: {
                // Success is mapped from the response header and body alone; the request is not
                // consulted.
                final TransactionResult transactionResult = ResponseMapper.toTransactionResult(responseHeader, paymentResponse);

                logSuccess(transactionResult);
                notifySuccess(transactionResultListener, transactionResult);
                break;
            }
            case Failure: {
                // Unlike the reversal path, the payment failure mapping also receives the original
                // payment request alongside the response.
                final TransactionFailureResult transactionFailureResult = ResponseMapper.toTransactionFailureResult(paymentRequest, responseHeader, paymentResponse);

                logFailure(transactionFailureResult);
                notifyFailure(transactionResultListener, transactionFailureResult);
                break;
            }
            // A Result that is neither Success nor Failure reaches no listener; only an error line
            // is written.
            default: {
                log.error("TerminalId:{} EcrId:{} Unhandled PaymentResponse result:{}", responseHeader.POIID, responseHeader.SaleID, paymentResponse.Response.Result);
            }
        }
    }

    /**
     * Method to handle ReversalResponse.
     *
     * @param requestHeader - Reversal request header
     * @param reversalRequest - Reversal Request
     * @param responseHeader - ReversalResponse header
     * @param reversalResponse - ReversalResponse
     */
    public final void handleReversalResponse(MessageHeader requestHeader, ReversalRequest reversalRequest,
            final MessageHeader responseHeader, final ReversalResponse reversalResponse) {

        // Same guard as the payment path, applied to reversals: there is no listener call when the
        // context check fails.
        if (!context.isTransactionResult()) {
            log.error("TerminalId:{} EcrId:{} Unable to notify ECR about received ReversalResponse. No TransactionResultListener available",
                    responseHeader.POIID, responseHeader.SaleID);
            return;
        }

        TransactionResultListener transactionResultListener = context.getTransactionResultListener();

        switch (reversalResponse.Response.Result) {
            case Success: {
                // Reversals use their own mapping methods but share the listener, the logging and
                // the delivery with payments, so a single listener receives both payment and
                // reversal outcomes.
                final TransactionResult transactionResult = ResponseMapper.toReversalTransactionResult(responseHeader, reversalResponse);

                logSuccess(transactionResult);
                notifySuccess(transactionResultListener, transactionResult);
                break;
            }
            case Failure: {
                // The reversal failure is mapped from the response header and body only;
                // reversalRequest is not passed.
                final TransactionFailureResult transactionFailureResult = ResponseMapper.toReversalFailureResult(responseHeader, reversalResponse);

                logFailure(transactionFailureResult);
                notifyFailure(transactionResultListener, transactionFailureResult);
                break;
            }
            default:
                log.error("TerminalId:{} EcrId:{} Unhandled ReversalResponse result:{}", responseHeader.POIID, responseHeader.SaleID, reversalResponse.Response.Result);
        }
    }

    /**
     * The transaction type from the result is included so that payment and reversal successes can
     * be told apart in the log.
     */
    private static void logSuccess(TransactionResult transactionResult) {
        log.info("TerminalId:{} EcrId:{} {} transaction success: {}", transactionResult.getTerminalId(),
                transactionResult.getEcrId(), transactionResult.getTransactionType(), transactionResult);
    }

    private static void logFailure(TransactionFailureResult transactionFailureResult) {
        log.info("TerminalId:{} EcrId:{} {} transaction failure: {}",
                transactionFailureResult.getTerminalId(),
                transactionFailureResult.getEcrId(),
                transactionFailureResult.getTransactionType(),
                transactionFailureResult);
    }

    /**
     * Sends a LoggedOut failure notification to ECR.
     *
     * @param transactionParameters parameters with which request was sent
     * @param terminalId ID of the Terminal
     * @param transactionResultListener - listener to be notified on transaction result
     */
    public static void reportLoggedOut(TransactionParameters transactionParameters, String terminalId, TransactionResultListener transactionResultListener) {
        // Called when no response exists: the failure is built from the request parameters and the
        // given terminal ID with the LoggedOut error, then logged and delivered like a response
        // failure.
        final TransactionFailureResult transactionFailureResult = buildFailureResult(FailureErrorType.LoggedOut, transactionParameters, terminalId);
        logFailure(transactionFailureResult);
        notifyFailure(transactionResultListener, transactionFailureResult);
    }

    /**
     * Sends a NotAllowed failure notification to ECR.
     *
     * @param transactionParameters parameters with which request was sent
     * @param terminalId ID of the Terminal
     * @param transactionResultListener - listener to be notified on transaction result
     */
    public static void reportNotAllowed(TransactionParameters transactionParameters, String terminalId, TransactionResultListener transactionResultListener) {
        // Same as reportLoggedOut, but with the NotAllowed error.
        final TransactionFailureResult transactionFailureResult = buildFailureResult(FailureErrorType.NotAllowed, transactionParameters, terminalId);
        logFailure(transactionFailureResult);
        notifyFailure(transactionResultListener, transactionFailureResult);
    }

    /**
     * Transaction type and ECR ID come from the request parameters and the terminal ID from the
     * caller; no other fields are set here.
     */
    private static TransactionFailureResult buildFailureResult(FailureErrorType errorType, TransactionParameters transactionParameters, String terminalId) {
        return new TransactionFailureResult.Builder()
                .transactionType(transactionParameters.getTransactionType())
                .ecrId(transactionParameters.getEcrId())
                .terminalId(terminalId)
                .error(errorType)
                .build();
    }

    /**
     * Each call starts a new thread running onSuccess, so the handler returns without waiting for
     * the listener, and an exception there stays on that thread.
     */
    private void notifySuccess(final TransactionResultListener transactionResultListener, final TransactionResult transactionResult) {
        Thread t = new Thread(new Runnable() {
            @Override
            public final void run() {
                transactionResultListener.onSuccess(transactionResult);
            }
        });
        t.start();
    }

    /**
     * Static, unlike notifySuccess, so the static report methods can use it; successive calls
     * start independent threads, so the delivery order between them is not fixed.
     */
    private static void notifyFailure(final TransactionResultListener transactionResultListener, final TransactionFailureResult transactionFailureResult) {
        Thread t = new Thread(new Runnable() {
            @Override
            public final void run() {
                transactionResultListener.onFailure(transactionFailureResult);
            }
        });
        t.start();
    }

}
