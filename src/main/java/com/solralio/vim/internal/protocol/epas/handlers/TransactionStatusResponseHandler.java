/*
 * Answers a transaction status query by combining what the terminal reports about an earlier
 * payment or reversal into one TransactionStatusResult, or into a TransactionStatusFailureResult
 * when the query itself failed. On success it reads the category of the referenced message and the
 * repeated response; the repeated response's own Success or Failure decides whether a transaction
 * result or a transaction failure is attached. It then clears the primary request in the shared
 * RequestState and notifies the listener on a new thread. reportLoggedOut builds a failure from
 * the query parameters alone, and all listener calls run on newly started threads.
 */
package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.common.TransactionStatusType;
import com.solralio.vim.api.listeners.TransactionStatusResultListener;
import com.solralio.vim.api.parameters.TransactionStatusParameters;
import com.solralio.vim.api.results.TransactionFailureResult;
import com.solralio.vim.api.results.TransactionResult;
import com.solralio.vim.api.results.TransactionStatusFailureResult;
import com.solralio.vim.api.results.TransactionStatusResult;
import com.solralio.vim.internal.mapper.ResponseMapper;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.transaction_status.MessageReference;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.transaction_status.TransactionStatusRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Result;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reversal.ReversalResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status.RepeatedMessageResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status.TransactionStatusResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles TransactionStatusResponse messages.
 */
public class TransactionStatusResponseHandler {

    private static final Logger log = LoggerFactory.getLogger(TransactionStatusResponseHandler.class);
    /**
     * Session state holding the status listener; the success path also calls clearPrimaryRequest
     * on it.
     */
    private final RequestState context;

    /**
     * Constructor of the handler.
     *
     * @param context - context of the session
     */
    public TransactionStatusResponseHandler(RequestState context) {
        this.context = context;
    }

    /**
     * Method to handle TransactionStatusResponse and build proper transactionStatusResult object.
     *
     * @param requestHeader - TransactionStatusRequest header
     * @param request - TransactionStatusRequest
     * @param responseHeader - TransactionStatusResponse header
     * @param transactionStatusResponse - TransactionStatusResponse
     */
    public final void handleTransactionStatusResponse(MessageHeader requestHeader, TransactionStatusRequest request, final MessageHeader responseHeader,
            final TransactionStatusResponse transactionStatusResponse) {

        // When the context check fails, the response is logged and dropped; no listener is called
        // and the primary request is not cleared.
        if (!context.isTransactionStatusResult()) {
            log.error("TerminalId:{} EcrId:{} Unable to notify ECR about received TransactionStatusResponse. No TransactionStatusResultListener"
                    + " available", responseHeader.POIID, responseHeader.SaleID);
            return;
        }

        TransactionStatusResultListener transactionStatusResultListener = context.getTransactionStatusResultListener();
        // Branches on the status query's own Result, not on the Result inside any repeated
        // message, so a query can succeed while the repeated transaction failed.
        switch (transactionStatusResponse.Response.Result) {
            case Success: {
                // Service, terminal and ECR IDs come from the status response header, not from the
                // repeated message.
                TransactionStatusResult.Builder builder = new TransactionStatusResult.Builder()
                        .serviceId(responseHeader.ServiceID)
                        .terminalId(responseHeader.POIID)
                        .ecrId(responseHeader.SaleID);

                // Type of the referenced transaction
                final MessageReference messageReference = transactionStatusResponse.MessageReference;
                // Stays null when MessageReference is absent or names any category other than
                // Payment or Reversal, and the builder then receives null.
                TransactionStatusType transactionStatusType = null;
                if (messageReference != null) {
                    switch (messageReference.MessageCategory) {
                        case Payment:
                            transactionStatusType = TransactionStatusType.Payment;
                            break;
                        case Reversal:
                            transactionStatusType = TransactionStatusType.Reversal;
                            break;
                        default:
                            break;
                    }
                }
                builder = builder.transactionStatusType(transactionStatusType);

                // Successful result of the repeated transaction
                TransactionResult transactionResult = null;
                final RepeatedMessageResponse repeatedResponse = transactionStatusResponse.RepeatedMessageResponse;
                if (repeatedResponse != null) {
                    // The repeated message's own header category picks which body to read. For
                    // example, a repeated payment with Result Success becomes transactionResult,
                    // while one with Result Failure leaves it null here and is picked up by the
                    // next block.
                    if (isPayment(repeatedResponse)) {
                        final PaymentResponse paymentResponse = repeatedResponse.RepeatedResponseMessageBody.PaymentResponse;
                        if (paymentResponse.Response.Result == Result.Success) {
                            transactionResult = ResponseMapper.toTransactionResult(repeatedResponse.MessageHeader, paymentResponse);
                        }
                    } else if (isReversal(repeatedResponse)) {
                        final ReversalResponse reversalResponse = repeatedResponse.RepeatedResponseMessageBody.ReversalResponse;
                        if (reversalResponse.Response.Result == Result.Success) {
                            transactionResult = ResponseMapper.toReversalTransactionResult(repeatedResponse.MessageHeader, reversalResponse);
                        }
                    } else {
                        // For a category that is neither Payment nor Reversal, both
                        // transactionResult and transactionFailureResult stay null, and this error
                        // is written once in each of the two blocks.
                        final MessageHeader repeatedHeader = repeatedResponse.MessageHeader;
                        log.error("TerminalId:{} EcrId:{} Unhandled RepeatedMessageResponse message category:{}",
                                repeatedHeader.POIID, repeatedHeader.SaleID, repeatedHeader.MessageCategory);
                    }
                }
                builder = builder.transactionResult(transactionResult);

                // Failure result of the repeated transaction
                TransactionFailureResult transactionFailureResult = null;
                // Reads the same repeated response a second time, now only for Result Failure.
                // Since one Result cannot be both, at most one of the two results is set, and both
                // stay null when the repeated Result is anything else.
                final RepeatedMessageResponse repeatedFailureResponse = transactionStatusResponse.RepeatedMessageResponse;
                if (repeatedFailureResponse != null) {
                    if (isPayment(repeatedFailureResponse)) {
                        final PaymentResponse paymentResponse = repeatedFailureResponse.RepeatedResponseMessageBody.PaymentResponse;
                        if (paymentResponse.Response.Result == Result.Failure) {
                            // null is passed in place of a PaymentRequest; only the repeated
                            // header and body feed the mapping.
                            transactionFailureResult = ResponseMapper.toTransactionFailureResult(null, repeatedFailureResponse.MessageHeader, paymentResponse);
                        }
                    } else if (isReversal(repeatedFailureResponse)) {
                        final ReversalResponse reversalResponse = repeatedFailureResponse.RepeatedResponseMessageBody.ReversalResponse;
                        if (reversalResponse.Response.Result == Result.Failure) {
                            // Worked case: MessageReference category Reversal plus a repeated
                            // reversal with Result Failure gives type Reversal, transactionResult
                            // null and this reversal failure result.
                            transactionFailureResult = ResponseMapper.toReversalFailureResult(repeatedFailureResponse.MessageHeader, reversalResponse);
                        }
                    } else {
                        final MessageHeader repeatedHeader = repeatedFailureResponse.MessageHeader;
                        log.error("TerminalId:{} EcrId:{} Unhandled RepeatedMessageResponse message category:{}",
                                repeatedHeader.POIID, repeatedHeader.SaleID, repeatedHeader.MessageCategory);
                    }
                }

                // The type, success and failure entries are all set on the builder, and any of
                // them may be null on this path.
                final TransactionStatusResult transactionStatusResult = builder
                        .transactionFailure(transactionFailureResult)
                        .build();

                log.info("TerminalId:{} EcrId:{} TransactionStatus success: {}", transactionStatusResult.getTerminalId(), transactionStatusResult.getEcrId(), transactionStatusResult);
                // Delivered on a new thread so listener code cannot block this handler. An
                // exception in onSuccess ends only that thread. The request is ended first, so a
                // listener may start its next request (a reversal) at once.
                context.clearPrimaryRequest();
                Thread t = new Thread(new TransactionStatusSuccessNotifier(this, transactionStatusResultListener, transactionStatusResult));
                t.start();
                break;
            }
            case Failure: {
                // The status query itself failed: the error is derived by ErrorConditionMapper
                // from the response's ErrorCondition and header, AdditionalResponse is passed
                // through as the reason, and no repeated message is examined.
                final TransactionStatusFailureResult transactionStatusFailureResult = new TransactionStatusFailureResult.Builder()
                        .ecrId(responseHeader.SaleID)
                        .terminalId(responseHeader.POIID)
                        .error(com.solralio.vim.internal.util.ErrorConditionMapper
                                .toFailureErrorType(transactionStatusResponse.Response.ErrorCondition, responseHeader))
                        .additionalReason(transactionStatusResponse.Response.AdditionalResponse)
                        .build();
                logFailure(transactionStatusFailureResult);
                // Unlike the success path, clearPrimaryRequest is not called before this failure
                // notification.
                notifyFailure(transactionStatusResultListener, transactionStatusFailureResult);
                break;
            }
            // Other Result values only log an error; there is no listener call and no change to
            // the context.
            default: {
                log.error("TerminalId:{} EcrId:{} Unhandled TransactionStatusResponse result:{}", responseHeader.POIID, responseHeader.SaleID, transactionStatusResponse.Response.Result);
            }
        }
    }

    /**
     * Sends a LoggedOut failure notification to ECR.
     *
     * @param transactionStatusParameters parameters with which request was sent
     * @param terminalId ID of the Terminal
     * @param transactionStatusResultListener - listener to be notified on Transaction Status result
     */
    public static void reportLoggedOut(TransactionStatusParameters transactionStatusParameters, String terminalId, TransactionStatusResultListener transactionStatusResultListener) {
        // No response exists here, so only the ECR ID from the query parameters, the given
        // terminal ID and LoggedOut are set.
        final TransactionStatusFailureResult result = new TransactionStatusFailureResult.Builder()
                .ecrId(transactionStatusParameters.getEcrId())
                .terminalId(terminalId)
                .error(FailureErrorType.LoggedOut)
                .build();
        logFailure(result);
        notifyFailure(transactionStatusResultListener, result);
    }

    /**
     * Shared by the failure branch and reportLoggedOut, so both log in the same format at info
     * level.
     */
    private static void logFailure(final TransactionStatusFailureResult transactionStatusFailureResult) {
        log.info("TerminalId:{} EcrId:{} Transaction status failure: {}", transactionStatusFailureResult.getTerminalId(), transactionStatusFailureResult.getEcrId(), transactionStatusFailureResult);
    }

    /**
     * Compares the repeated message header's category; isPayment below does the same for Payment,
     * and a category matching neither falls to the else branches above.
     */
    private static boolean isReversal(RepeatedMessageResponse RepeatedMessageResponse) {
        return RepeatedMessageResponse.MessageHeader.MessageCategory == MessageCategory.Reversal;
    }

    private static boolean isPayment(RepeatedMessageResponse RepeatedMessageResponse) {
        return RepeatedMessageResponse.MessageHeader.MessageCategory == MessageCategory.Payment;
    }

    /**
     * Each call starts its own thread for onFailure, so callers return before the listener runs,
     * and successive failures need not arrive in call order.
     */
    private static void notifyFailure(final TransactionStatusResultListener transactionStatusResultListener, final TransactionStatusFailureResult transactionStatusFailureResult) {
        Thread t = new Thread(new Runnable() {
            @Override
            public final void run() {
                transactionStatusResultListener.onFailure(transactionStatusFailureResult);
            }
        });
        t.start();
    }
}
