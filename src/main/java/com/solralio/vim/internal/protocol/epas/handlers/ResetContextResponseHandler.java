/*
 * Finishes a reset context request, which is sent as an EnableService request. It notifies the
 * ResetContextResultListener held in the shared RequestState of the outcome. A response is
 * processed only when that state reports a listener. A Success result is then built by
 * ResetContextResultMapper from the response header alone, and a Failure result from the header
 * and response. Both are logged and delivered on a newly started thread, while other Result values
 * are only logged. The static senders report LoggedOut or NotAllowed without any response,
 * building the failure from ResetContextParameters and a terminal id.
 */
package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.listeners.ResetContextResultListener;
import com.solralio.vim.api.parameters.ResetContextParameters;
import com.solralio.vim.api.results.ResetContextFailureResult;
import com.solralio.vim.api.results.ResetContextResult;
import com.solralio.vim.internal.mapper.ResetContextResultMapper;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.enable_service.EnableServiceRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.enable_service.EnableServiceResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResetContextResponseHandler {
    private static final Logger log = LoggerFactory.getLogger(ResetContextResponseHandler.class);

    /**
     * Supplies both the listener presence flag and the listener itself.
     */
    private final RequestState context;

    public ResetContextResponseHandler(RequestState context) {
        this.context = context;
    }

    public final void handleResponse(MessageHeader requestHeader, EnableServiceRequest request,
                                     MessageHeader responseHeader, EnableServiceResponse response) {
        // With no listener registered, the EnableService response is logged and discarded; the
        // listener gets neither callback.
        if (!context.isResetContextResult()) {
            log.error("TerminalId:{} EcrId:{} Unable to notify ECR about received " +
                            "EnableServiceResponse. No ResetContextResultListener available",
                    responseHeader.POIID,
                    responseHeader.SaleID);
            return;
        }

        // Final so the anonymous Runnable can capture it.
        final ResetContextResultListener listener = context.getResetContextResultListener();

        switch (response.Response.Result) {
            case Success: {
                // Only the response header goes into the success result; nothing from the response
                // body is used.
                final ResetContextResult result = ResetContextResultMapper.toResetContextResult(responseHeader);
                log.info("TerminalId:{} EcrId:{} Reset context success: {}",
                        result.getTerminalId(),
                        result.getEcrId(),
                        result);
                // handleResponse does not wait for onSuccess, and an exception thrown by the
                // listener stays on this new thread.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onSuccess(result);
                    }
                }).start();
            }
            break;
            case Failure: {
                ResetContextFailureResult failureResult
                        = ResetContextResultMapper.toResetContextFailureResult(responseHeader, response);
                // The failure is logged on the calling thread before the listener thread is
                // started.
                logFailure(failureResult);
                notifyFailure(listener, failureResult);
            }
            break;
            // Any Result other than Success or Failure ends here with no callback to the listener.
            default:
                log.error("TerminalId:{} EcrId:{} Unhandled EnableService result:{}",
                        responseHeader.POIID,
                        responseHeader.SaleID,
                        response.Response.Result);
        }
    }

    private static void logFailure(ResetContextFailureResult failureResult) {
        log.info("TerminalId:{} EcrId:{} Reset context failure: {}",
                failureResult.getTerminalId(),
                failureResult.getEcrId(),
                failureResult);
    }

    /**
     * Reports LoggedOut with no terminal exchange, using the parameters' ecr id and the supplied
     * terminal id.
     */
    public static void sendLoggedOutFailure(ResetContextParameters parameters,
                                            String terminalId,
                                            ResetContextResultListener listener) {
        ResetContextFailureResult failureResult = buildFailureResult(FailureErrorType.LoggedOut,
                                                                     parameters,
                                                                     terminalId);

        logFailure(failureResult);
        notifyFailure(listener, failureResult);
    }

    /**
     * Same steps as sendLoggedOutFailure, with NotAllowed as the error.
     */
    public static void sendNotAllowedFailure(ResetContextParameters parameters,
                                             String terminalId,
                                             ResetContextResultListener listener) {
        ResetContextFailureResult failureResult = buildFailureResult(FailureErrorType.NotAllowed,
                                                                     parameters,
                                                                     terminalId);

        logFailure(failureResult);
        notifyFailure(listener, failureResult);
    }

    private static ResetContextFailureResult buildFailureResult(FailureErrorType error,
                                                                ResetContextParameters parameters,
                                                                String terminalId) {
        // The failure holds only these three fields, because no response is available to supply
        // more.
        return new ResetContextFailureResult.Builder()
                .error(error)
                .ecrId(parameters.getEcrId())
                .terminalId(terminalId)
                .build();
    }

    // The listener is called on its own thread
    private static void notifyFailure(ResetContextResultListener listener,
                                      final ResetContextFailureResult failureResult) {
        // A thread is started for every failure, so separate notifications may reach the listener
        // in any order.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                listener.onFailure(failureResult);
            }
        }).start();
    }
}
