/*
 * Reports the outcome of a balance inquiry to the BalanceInquiryResultListener kept in the shared
 * RequestState. handleResponse proceeds only when that state has a listener, then switches on the
 * response's Result. Success and Failure are turned into result objects by BalanceInquiryMapper,
 * logged with terminal and ecr ids, and delivered on a newly started thread. Other results are
 * only logged. Two static methods produce LoggedOut or NotAllowed failures from
 * BalanceInquiryParameters when no response exists, and follow the same log-then-notify steps.
 */
package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.listeners.BalanceInquiryResultListener;
import com.solralio.vim.api.parameters.BalanceInquiryParameters;
import com.solralio.vim.api.results.BalanceInquiryFailureResult;
import com.solralio.vim.api.results.BalanceInquiryResult;
import com.solralio.vim.internal.mapper.BalanceInquiryMapper;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.balance_inquiry.BalanceInquiryRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.balance_inquiry.BalanceInquiryResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BalanceInquiryResponseHandler {
    private static final Logger log = LoggerFactory.getLogger(BalanceInquiryResponseHandler.class);

    /**
     * Shared state that decides whether a balance inquiry listener exists and supplies it.
     */
    private final RequestState context;

    public BalanceInquiryResponseHandler(RequestState context) {
        this.context = context;
    }

    public final void handleResponse(MessageHeader requestHeader, BalanceInquiryRequest request,
                                     MessageHeader responseHeader, BalanceInquiryResponse response) {
        // Guards against a missing listener. The response is logged with POIID and SaleID and
        // otherwise ignored, so no callback is made.
        if (!context.isBalanceInquiryResult()) {
            log.error("TerminalId:{} EcrId:{} Unable to notify ECR about received " +
                            "BalanceInquiryResponse. No BalanceInquiryResultListener available",
                    responseHeader.POIID,
                    responseHeader.SaleID);
            return;
        }

        // Captured by the anonymous Runnable, which requires it to be final.
        final BalanceInquiryResultListener listener = context.getBalanceInquiryResultListener();

        switch (response.Response.Result) {
            case Success: {
                // The mapper builds the success result from the response header and body; the log
                // line below reads its terminal and ecr ids.
                final BalanceInquiryResult result = BalanceInquiryMapper.buildResult
                        (responseHeader, response);
                log.info("TerminalId:{} EcrId:{} Balance inquiry success: {} ", result.getTerminalId(),
                        result.getEcrId(), result);
                // Delivery is asynchronous. An exception thrown by onSuccess ends only the new
                // thread and is not seen by handleResponse.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onSuccess(result);
                    }
                }).start();
            }
            break;
            case Failure: {
                BalanceInquiryFailureResult failureResult =
                        BalanceInquiryMapper.buildFailureResult(responseHeader, response);
                // The failure is logged first, on the caller's thread, then delivered on a new
                // one.
                logFailure(failureResult);
                notifyFailure(listener, failureResult);
            }
            break;
            // Reached for any Result other than Success or Failure; the listener hears nothing
            // about this response.
            default:
                log.error("TerminalId:{} EcrId:{} Unhandled BalanceInquiry result:{}",
                        responseHeader.POIID,
                        responseHeader.SaleID,
                        response.Response.Result);
        }
    }

    private static void logFailure(BalanceInquiryFailureResult failureResult) {
        log.info("TerminalId:{} EcrId:{} Balance inquiry failure: {}",
                failureResult.getTerminalId(),
                failureResult.getEcrId(),
                failureResult);
    }

    /**
     * Builds a LoggedOut failure from the parameters' ecr id and the supplied terminal id, without
     * a terminal response.
     */
    public static void sendLoggedOutFailure(BalanceInquiryParameters parameters,
                                            String terminalId,
                                            BalanceInquiryResultListener listener) {
        BalanceInquiryFailureResult failureResult = buildFailureResult(FailureErrorType.LoggedOut,
                parameters,
                terminalId);
        logFailure(failureResult);
        notifyFailure(listener, failureResult);
    }

    /**
     * Differs from sendLoggedOutFailure only in using NotAllowed as the error.
     */
    public static void sendNotAllowedFailure(BalanceInquiryParameters parameters,
                                             String terminalId,
                                             BalanceInquiryResultListener listener) {
        BalanceInquiryFailureResult failureResult = buildFailureResult(FailureErrorType
                        .NotAllowed,
                parameters,
                terminalId);
        logFailure(failureResult);
        notifyFailure(listener, failureResult);
    }

    /**
     * getEcrId is called on parameters, so a null parameters object fails here before anything is
     * logged.
     */
    private static BalanceInquiryFailureResult buildFailureResult(FailureErrorType error,
                                                                  BalanceInquiryParameters parameters,
                                                                  String terminalId) {
        return new BalanceInquiryFailureResult.Builder()
                .error(error)
                .ecrId(parameters.getEcrId())
                .terminalId(terminalId)
                .build();
    }

    // The listener is called on its own thread
    private static void notifyFailure(BalanceInquiryResultListener listener,
                                      final BalanceInquiryFailureResult failureResult) {
        // Starts one thread per failure. Separate failures may reach the listener in a different
        // order from the order in which they were sent.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                listener.onFailure(failureResult);
            }
        }).start();
    }
}
