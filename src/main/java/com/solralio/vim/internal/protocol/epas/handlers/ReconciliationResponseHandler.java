/*
 * Turns a reconciliation response from the terminal into a ReconciliationResult or a
 * ReconciliationFailureResult and hands it to the listener held by the session's RequestState.
 * handleResponse checks the context, branches on the response's Result and maps the response
 * through ReconciliationResultMapper. The static report methods build a failure locally for
 * requests that never got a response. Every path that reaches a listener does so on a newly
 * started thread, so the caller returns before the listener runs and an exception in the listener
 * does not reach it.
 */
package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.listeners.ReconciliationResultListener;
import com.solralio.vim.api.parameters.ReconciliationParameters;
import com.solralio.vim.api.results.ReconciliationFailureResult;
import com.solralio.vim.api.results.ReconciliationResult;
import com.solralio.vim.internal.mapper.ReconciliationResultMapper;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reconciliation.ReconciliationRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation.ReconciliationResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ReconciliationResponse handler.
 */
public class ReconciliationResponseHandler {

    private static final Logger log = LoggerFactory.getLogger(ReconciliationResponseHandler.class);
    /**
     * Session state shared with the caller; it is read for the listener on each response and never
     * replaced.
     */
    private final RequestState context;

    /**
     * Constructor of the handler.
     *
     * @param context - context of the session
     */
    public ReconciliationResponseHandler(RequestState context) {
        this.context = context;
    }

    /**
     * Method to handle ReconciliationResponse and build proper result object.
     *
     * @param requestHeader - ReconciliationRequest header
     * @param request - ReconciliationRequest
     * @param responseHeader - ReconciliationResponse header
     * @param reconciliationResponse - ReconciliationResponse
     */
    public final void handleResponse(MessageHeader requestHeader, ReconciliationRequest request, final MessageHeader responseHeader,
            final ReconciliationResponse reconciliationResponse) {

        // When the context check fails, the response is only logged, with the terminal and ECR IDs
        // taken from the response header, and then dropped; no listener is called and nothing is
        // mapped.
        if (!context.isReconciliationResult()) {
            log.error("TerminalId:{} EcrId:{} Unable to notify ECR about received ReconciliationResponse. No ReconciliationResultListener"
                    + " available", responseHeader.POIID, responseHeader.SaleID);
            return;
        }

        // The listener is read once here and handed to the notifier, so the thread that runs later
        // uses this instance even if the context changes meanwhile.
        ReconciliationResultListener reconciliationResultListener = context.getReconciliationResultListener();

        switch (reconciliationResponse.Response.Result) {
            case Success: {
                final ReconciliationResult reconciliationResult = ReconciliationResultMapper.toReconciliationResult(responseHeader, reconciliationResponse);

                log.info("TerminalId:{} EcrId:{} Reconciliation success: {}", reconciliationResult.getTerminalId(), reconciliationResult.getEcrId(), reconciliationResult);
                // ReconciliationSuccessNotifier calls onSuccess on its own thread; the log entry
                // above is written before this thread starts, so it always precedes the listener
                // call.
                Thread t = new Thread(new ReconciliationSuccessNotifier(this, reconciliationResultListener, reconciliationResult));
                t.start();
                break;
            }
            case Failure: {
                final ReconciliationFailureResult reconciliationFailureResult = ReconciliationResultMapper.toReconciliationFailureResult(responseHeader, reconciliationResponse);
                logFailure(reconciliationFailureResult);
                notifyFailure(reconciliationResultListener, reconciliationFailureResult);
                break;
            }
            // Any Result other than Success or Failure is logged as an error and reaches no
            // listener, so the caller gets no callback for that request.
            default: {
                log.error("TerminalId:{} EcrId:{} Unhandled ReconciliationResponse result:{}", responseHeader.POIID, responseHeader.SaleID, reconciliationResponse.Response.Result);
            }
        }
    }

    private static void logFailure(final ReconciliationFailureResult reconciliationFailureResult) {
        log.info("TerminalId:{} EcrId:{} Reconciliation failure: {}", reconciliationFailureResult.getTerminalId(), reconciliationFailureResult.getEcrId(), reconciliationFailureResult);
    }

    /**
     * Sends a LoggedOut failure notification to ECR.
     *
     * @param reconciliationParameters parameters with which request was sent
     * @param terminalId ID of the Terminal
     * @param reconciliationResultListener - listener to be notified on Reconciliation result
     */
    public static void reportLoggedOut(ReconciliationParameters reconciliationParameters, String terminalId, ReconciliationResultListener reconciliationResultListener) {
        // No response exists here: the failure carries only the ECR ID from the request
        // parameters, the given terminal ID and the LoggedOut error, then goes through the same
        // logging and thread delivery as a response failure.
        final ReconciliationFailureResult reconciliationFailureResult = buildFailureResult(FailureErrorType.LoggedOut, reconciliationParameters, terminalId);
        logFailure(reconciliationFailureResult);
        notifyFailure(reconciliationResultListener, reconciliationFailureResult);
    }

    /**
     * Sends a NotAllowed failure notification to ECR.
     *
     * @param reconciliationParameters parameters with which request was sent
     * @param terminalId ID of the Terminal
     * @param reconciliationResultListener - listener to be notified on Reconciliation result
     */
    public static void reportNotAllowed(ReconciliationParameters reconciliationParameters, String terminalId, ReconciliationResultListener reconciliationResultListener) {
        // Same path as reportLoggedOut but with the NotAllowed error; being static, it needs no
        // handler instance.
        final ReconciliationFailureResult reconciliationFailureResult = buildFailureResult(FailureErrorType.NotAllowed, reconciliationParameters, terminalId);
        logFailure(reconciliationFailureResult);
        notifyFailure(reconciliationResultListener, reconciliationFailureResult);
    }

    private static ReconciliationFailureResult buildFailureResult(FailureErrorType errorType, ReconciliationParameters reconciliationParameters, String terminalId) {
        return new ReconciliationFailureResult.Builder()
                .ecrId(reconciliationParameters.getEcrId())
                .terminalId(terminalId)
                .error(errorType)
                .build();
    }

    /**
     * Static so the static report methods can share it; each call starts a fresh thread, so two
     * failures sent in a row are not guaranteed to reach the listener in that order.
     */
    private static void notifyFailure(final ReconciliationResultListener reconciliationResultListener, final ReconciliationFailureResult reconciliationFailureResult) {
        Thread t = new Thread(new Runnable() {
            @Override
            public final void run() {
                reconciliationResultListener.onFailure(reconciliationFailureResult);
            }
        });
        t.start();
    }
}
