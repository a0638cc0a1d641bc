/*
 * Turns an admin response from the terminal into an AdminResult or AdminFailureResult and hands it
 * to the listener stored in RequestState. Unlike mapper-based handlers, it builds the results
 * directly from the response header (SaleID as ecr id, POIID as terminal id). It takes the service
 * identification from the original request rather than from the response. Failures also carry an
 * error type derived from the response's ErrorCondition and the AdditionalResponse text. Static
 * senders report LoggedOut or NotAllowed failures built from AdminParameters, and each callback
 * runs on a newly started thread.
 */
package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.common.ServiceIdentificationType;
import com.solralio.vim.api.listeners.AdminResultListener;
import com.solralio.vim.api.parameters.AdminParameters;
import com.solralio.vim.api.results.AdminFailureResult;
import com.solralio.vim.api.results.AdminResult;
import com.solralio.vim.internal.util.ErrorConditionMapper;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.admin.AdminRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.admin.AdminResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminResponseHandler {
    private static final Logger log = LoggerFactory.getLogger(AdminResponseHandler.class);

    /**
     * Provides the presence check and the AdminResultListener; a handler built on one RequestState
     * serves only the listener held there.
     */
    private final RequestState context;

    public AdminResponseHandler(RequestState context) {
        this.context = context;
    }

    public final void handleResponse(MessageHeader requestHeader, AdminRequest request,
                                     MessageHeader responseHeader, AdminResponse response) {
        // If no listener is available, the response is logged and discarded, and no callback
        // follows.
        if (!context.isAdminResult()) {
            log.error("TerminalId:{} EcrId:{} Unable to notify ECR about received " +
                            "AdminResponse. No AdminResultListener available",
                    responseHeader.POIID,
                    responseHeader.SaleID);
            return;
        }

        // Final so that the anonymous Runnable instances can capture it.
        final AdminResultListener listener = context.getAdminResultListener();

        switch (response.Response.Result) {
            case Success: {
                // The service identification comes from the original request, so the request
                // argument must be the one this response answers.
                final AdminResult result = new AdminResult.Builder()
                        .ecrId(responseHeader.SaleID)
                        .terminalId(responseHeader.POIID)
                        .serviceIdentification(ServiceIdentificationType.valueOf(request.ServiceIdentification))
                        .build();
                log.info("TerminalId:{} EcrId:{} Admin success: {}", result.getTerminalId(), result.getEcrId(), result);
                // The listener runs on a separate thread, and this method returns without waiting
                // for onSuccess to finish.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onSuccess(result);
                    }
                }).start();
            }
            break;
            case Failure: {
                // ErrorConditionMapper receives both the ErrorCondition and the response header to
                // produce the error type. AdditionalResponse is passed through as the additional
                // reason.
                final AdminFailureResult result = new AdminFailureResult.Builder()
                        .ecrId(responseHeader.SaleID)
                        .terminalId(responseHeader.POIID)
                        .error(ErrorConditionMapper.toFailureErrorType(response.Response.ErrorCondition, responseHeader))
                        .additionalReason(response.Response.AdditionalResponse)
                        .serviceIdentification(ServiceIdentificationType.valueOf(request.ServiceIdentification))
                        .build();
                logFailure(result);
                notifyFailure(listener, result);
            }
            break;
            default:
                // Result values other than Success and Failure produce only this log entry, not a
                // callback.
                log.error("TerminalId:{} EcrId:{} Unhandled AdminResponse result:{}", responseHeader.POIID, responseHeader.SaleID, response.Response.Result);
        }
    }

    /**
     * Used without any admin response: the failure carries LoggedOut, the parameters' ecr id and
     * service identification, and the given terminal id.
     */
    public static void sendLoggedOutFailure(AdminParameters parameters,
                                            String terminalId,
                                            AdminResultListener listener) {
        AdminFailureResult result = buildFailureResult(FailureErrorType.LoggedOut, parameters, terminalId);
        logFailure(result);
        notifyFailure(listener, result);
    }

    /**
     * Same as sendLoggedOutFailure with NotAllowed as the error.
     */
    public static void sendNotAllowedFailure(AdminParameters parameters,
                                             String terminalId,
                                             AdminResultListener listener) {
        AdminFailureResult result = buildFailureResult(FailureErrorType.NotAllowed, parameters, terminalId);
        logFailure(result);
        notifyFailure(listener, result);
    }

    private static void logFailure(AdminFailureResult failureResult) {
        log.info("TerminalId:{} EcrId:{} Admin failure: {}", failureResult.getTerminalId(), failureResult.getEcrId(), failureResult);
    }

    private static AdminFailureResult buildFailureResult(FailureErrorType error, AdminParameters parameters,
                                                         String terminalId) {
        // No additional reason is set here, since there is no response text to take it from.
        return new AdminFailureResult.Builder()
                .ecrId(parameters.getEcrId())
                .terminalId(terminalId)
                .error(error)
                .serviceIdentification(parameters.getServiceIdentification())
                .build();
    }

    // The listener is called on its own thread
    private static void notifyFailure(AdminResultListener listener, final AdminFailureResult failureResult) {
        // A new thread per failure, so several notifications may reach the listener in any order.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                listener.onFailure(failureResult);
            }
        }).start();
    }
}
