/*
 * Delivers the outcome of an account operation selection exchange to the listener held in the
 * shared RequestState. handleResponse first confirms that a listener is registered, then branches
 * on the response's Result. For Success and Failure, AccountOperationSelectionMapper builds a
 * result object, which is logged and handed to the listener on a newly started thread. Any other
 * Result is only logged. The two static send methods build a failure from the caller's parameters
 * and a terminal id, without any response, and reuse the same log-then-notify path.
 */
package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.listeners.AccountOperationSelectionResultListener;
import com.solralio.vim.api.parameters.AccountOperationSelectionParameters;
import com.solralio.vim.api.results.AccountOperationSelectionFailureResult;
import com.solralio.vim.api.results.AccountOperationSelectionResult;
import com.solralio.vim.internal.mapper.AccountOperationSelectionMapper;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account.AccountOperationSelectionRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account.AccountOperationSelectionResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountOperationSelectionResponseHandler {
    private static final Logger log = LoggerFactory.getLogger(AccountOperationSelectionResponseHandler.class);

    /**
     * Shared request state, consulted both for whether a result listener is registered and to
     * fetch that listener.
     */
    private final RequestState context;

    public AccountOperationSelectionResponseHandler(RequestState context) {
        this.context = context;
    }

    public final void handleResponse(MessageHeader requestHeader, AccountOperationSelectionRequest request,
                                     MessageHeader responseHeader, AccountOperationSelectionResponse response) {
        // The presence check must come before the listener is fetched. When it fails, the response
        // is dropped after logging and the listener receives neither onSuccess nor onFailure.
        if (!context.isAccountOperationSelectionResult()) {
            log.error("TerminalId:{} EcrId:{} Unable to notify ECR about received " +
                            "AccountOperationSelectionResponse. No AccountOperationSelectionResultListener available",
                    responseHeader.POIID,
                    responseHeader.SaleID);
            return;
        }

        // Held in a final local so the anonymous Runnable below can capture it.
        final AccountOperationSelectionResultListener listener = context.getAccountOperationSelectionResultListener();

        // Only Success and Failure reach the listener; every other Result value ends in the
        // default branch.
        switch (response.Response.Result) {
            case Success: {
                final AccountOperationSelectionResult result = AccountOperationSelectionMapper.buildResult
                        (responseHeader, response);
                log.info("TerminalId:{} EcrId:{} Account operation selection success: {} ", result.getTerminalId(),
                        result.getEcrId(), result);
                // The success callback runs on a new thread, so handleResponse returns without
                // waiting, and an exception thrown by onSuccess ends that thread rather than
                // reaching this caller.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onSuccess(result);
                    }
                }).start();
            }
            break;
            case Failure: {
                AccountOperationSelectionFailureResult failureResult =
                        AccountOperationSelectionMapper.buildFailureResult(responseHeader, response);
                // Logging happens before the callback thread starts, so the entry is written even
                // if the listener later throws.
                logFailure(failureResult);
                notifyFailure(listener, failureResult);
            }
            break;
            // No callback is made here, so a caller waiting on the listener gets no result for
            // this response.
            default:
                log.error("TerminalId:{} EcrId:{} Unhandled AccountOperationSelection result:{}",
                        responseHeader.POIID,
                        responseHeader.SaleID,
                        response.Response.Result);
        }
    }

    private static void logFailure(AccountOperationSelectionFailureResult failureResult) {
        log.info("TerminalId:{} EcrId:{} Account operation selection failure: {}",
                failureResult.getTerminalId(),
                failureResult.getEcrId(),
                failureResult);
    }

    /**
     * Reports a LoggedOut failure without any terminal response. The ecr id comes from parameters
     * and the terminal id from the argument, and the listener is notified asynchronously.
     */
    public static void sendLoggedOutFailure(AccountOperationSelectionParameters parameters,
                                            String terminalId,
                                            AccountOperationSelectionResultListener listener) {
        AccountOperationSelectionFailureResult failureResult = buildFailureResult(FailureErrorType.LoggedOut,
                parameters,
                terminalId);
        logFailure(failureResult);
        notifyFailure(listener, failureResult);
    }

    /**
     * Same path as sendLoggedOutFailure, but the error is FailureErrorType.NotAllowed.
     */
    public static void sendNotAllowedFailure(AccountOperationSelectionParameters parameters,
                                             String terminalId,
                                             AccountOperationSelectionResultListener listener) {
        AccountOperationSelectionFailureResult failureResult = buildFailureResult(FailureErrorType
                        .NotAllowed,
                parameters,
                terminalId);
        logFailure(failureResult);
        notifyFailure(listener, failureResult);
    }

    /**
     * The failure carries only error, ecr id and terminal id; parameters must be non-null because
     * getEcrId is called on it.
     */
    private static AccountOperationSelectionFailureResult buildFailureResult(FailureErrorType error,
                                                                             AccountOperationSelectionParameters parameters,
                                                                             String terminalId) {
        return new AccountOperationSelectionFailureResult.Builder()
                .error(error)
                .ecrId(parameters.getEcrId())
                .terminalId(terminalId)
                .build();
    }

    // The listener is called on its own thread
    private static void notifyFailure(AccountOperationSelectionResultListener listener,
                                      final AccountOperationSelectionFailureResult failureResult) {
        // One thread is started per notification, so the order in which separate notifications
        // reach the listener is not fixed.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                listener.onFailure(failureResult);
            }
        }).start();
    }
}
