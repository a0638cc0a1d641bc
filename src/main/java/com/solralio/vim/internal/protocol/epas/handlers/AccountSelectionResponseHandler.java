/*
 * Routes an account selection response to the AccountSelectionResultListener registered in the
 * shared RequestState. A response is acted on only if that state reports a listener. A Success or
 * Failure result is then converted by AccountSelectionMapper, logged, and delivered through
 * onSuccess or onFailure on a separate thread. Unknown results are logged as errors and never
 * delivered. Callers that have no response at all use the static LoggedOut and NotAllowed senders,
 * which build the failure from request parameters and go through the same logging and threaded
 * notification.
 */
package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.listeners.AccountSelectionResultListener;
import com.solralio.vim.api.parameters.AccountSelectionParameters;
import com.solralio.vim.api.results.AccountSelectionFailureResult;
import com.solralio.vim.api.results.AccountSelectionResult;
import com.solralio.vim.internal.mapper.AccountSelectionMapper;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account.AccountSelectionRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account.AccountSelectionResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountSelectionResponseHandler {
    private static final Logger log = LoggerFactory.getLogger(AccountSelectionResponseHandler.class);

    /**
     * Source of the listener; the handler keeps no other state, so the same instance can handle
     * successive responses.
     */
    private final RequestState context;

    public AccountSelectionResponseHandler(RequestState context) {
        this.context = context;
    }

    public final void handleResponse(MessageHeader requestHeader, AccountSelectionRequest request,
                                     MessageHeader responseHeader, AccountSelectionResponse response) {
        // Without a registered listener there is nobody to call back, so the method logs the POIID
        // and SaleID from the response header and stops.
        if (!context.isAccountSelectionResult()) {
            log.error("TerminalId:{} EcrId:{} Unable to notify ECR about received " +
                            "AccountSelectionResponse. No AccountSelectionResultListener available",
                    responseHeader.POIID,
                    responseHeader.SaleID);
            return;
        }

        final AccountSelectionResultListener listener = context.getAccountSelectionResultListener();

        // Success and Failure each close their block with break; any other value is only logged
        // below.
        switch (response.Response.Result) {
            case Success: {
                final AccountSelectionResult result = AccountSelectionMapper.buildResult
                        (responseHeader, response);
                log.info("TerminalId:{} EcrId:{} Account  selection success: {} ", result.getTerminalId(),
                        result.getEcrId(), result);
                // handleResponse does not block on the listener: onSuccess runs on its own thread
                // after this method may already have returned.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onSuccess(result);
                    }
                }).start();
            }
            break;
            case Failure: {
                AccountSelectionFailureResult failureResult =
                        AccountSelectionMapper.buildFailureResult(responseHeader, response);
                // The failure is logged on the calling thread before the listener thread starts.
                logFailure(failureResult);
                notifyFailure(listener, failureResult);
            }
            break;
            // The listener gets no callback for this case.
            default:
                log.error("TerminalId:{} EcrId:{} Unhandled AccountSelection result:{}",
                        responseHeader.POIID,
                        responseHeader.SaleID,
                        response.Response.Result);
        }
    }

    private static void logFailure(AccountSelectionFailureResult failureResult) {
        log.info("TerminalId:{} EcrId:{} Account  selection failure: {}",
                failureResult.getTerminalId(),
                failureResult.getEcrId(),
                failureResult);
    }

    /**
     * Used when no terminal exchange takes place; the failure is built from the parameters' ecr
     * id, the given terminal id and LoggedOut.
     */
    public static void sendLoggedOutFailure(AccountSelectionParameters parameters,
                                            String terminalId,
                                            AccountSelectionResultListener listener) {
        AccountSelectionFailureResult failureResult = buildFailureResult(FailureErrorType.LoggedOut,
                parameters,
                terminalId);
        logFailure(failureResult);
        notifyFailure(listener, failureResult);
    }

    /**
     * Identical to sendLoggedOutFailure except that the error is NotAllowed.
     */
    public static void sendNotAllowedFailure(AccountSelectionParameters parameters,
                                             String terminalId,
                                             AccountSelectionResultListener listener) {
        AccountSelectionFailureResult failureResult = buildFailureResult(FailureErrorType
                        .NotAllowed,
                parameters,
                terminalId);
        logFailure(failureResult);
        notifyFailure(listener, failureResult);
    }

    /**
     * Unlike the mapper path, no data from a terminal response goes into this failure, only the
     * three builder fields set here.
     */
    private static AccountSelectionFailureResult buildFailureResult(FailureErrorType error,
                                                                    AccountSelectionParameters parameters,
                                                                    String terminalId) {
        return new AccountSelectionFailureResult.Builder()
                .error(error)
                .ecrId(parameters.getEcrId())
                .terminalId(terminalId)
                .build();
    }

    // The listener is called on its own thread
    private static void notifyFailure(AccountSelectionResultListener listener,
                                      final AccountSelectionFailureResult failureResult) {
        // Exceptions thrown by onFailure stay on this new thread and do not propagate to the
        // method that requested the notification.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                listener.onFailure(failureResult);
            }
        }).start();
    }
}
