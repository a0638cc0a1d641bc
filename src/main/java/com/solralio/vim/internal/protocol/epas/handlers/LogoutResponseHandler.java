/*
 * Turns terminal replies to logout requests into LogoutResult or LogoutFailureResult calls on the
 * ECR's LogoutResultListener, and lets callers report a logout outcome locally. onResponse checks
 * the shared RequestState for a registered listener; on Success it sets the session's enabled flag
 * to true and reports the ids from the response header, while Failure maps the ErrorCondition
 * through ErrorConditionMapper and leaves the flag alone. notifyLoggedOut reports success and
 * notifyBusy a Busy failure, both built from caller parameters without touching the session. Every
 * listener call goes through dispatchSuccess or dispatchFailure, and each of these starts a new
 * thread.
 */
package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.listeners.LogoutResultListener;
import com.solralio.vim.api.parameters.LogoutParameters;
import com.solralio.vim.api.results.LogoutFailureResult;
import com.solralio.vim.api.results.LogoutResult;
import com.solralio.vim.internal.util.ErrorConditionMapper;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.logout.LogoutRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.logout.LogoutResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logout Response Handler.
 *
 */
public class LogoutResponseHandler {

    private final static Logger logger =
            LoggerFactory.getLogger(LogoutResponseHandler.class);

    /**
     * Source of the logout listener and of the enabled flag that a successful logout sets.
     */
    private final RequestState session;

    public LogoutResponseHandler(RequestState session) {
        this.session = session;
    }

    /**
     * Notify the LogoutResultListener
     * @param reqHeader request header
     * @param req the request
     * @param respHeader response header
     * @param response the response to be forwarded to the LogoutResultListener
     */
    public final void onResponse(MessageHeader reqHeader, LogoutRequest req,
            MessageHeader respHeader, LogoutResponse response) {

        // notify the listener only if it was registered for this response
        if (!session.isLogoutResult()) {
            logger.error("TerminalId:{} EcrId:{} Unable to notify ECR about" +
                " received LogoutResponse. No LogoutResultListener available" ,
                respHeader.POIID, respHeader.SaleID);
            return;
        }

        final LogoutResultListener listener = session.getLogoutResultListener();

        switch (response.Response.Result) {
            case Success:
                // Only Success changes the flag; a Failure or an unknown result leaves the
                // session's flag as it was.
                session.setEnabled(true);

                // The success result carries only the two ids, both taken from the response
                // header.
                final LogoutResult result =
                        new LogoutResult.Builder()
                        .ecrId(respHeader.SaleID)
                        .terminalId(respHeader.POIID)
                        .build();

                logSuccess(result);
                dispatchSuccess(listener, result);
                
                break;
            case Failure:
                // The error type comes from ErrorConditionMapper with the reply's ErrorCondition
                // and header; AdditionalResponse becomes the additional reason.
                final LogoutFailureResult failureResult =
                        new LogoutFailureResult.Builder()
                        .ecrId(respHeader.SaleID)
                        .terminalId(respHeader.POIID)
                        .error(ErrorConditionMapper.toFailureErrorType(
                                response.Response.ErrorCondition, respHeader))
                        .additionalReason(response.Response.AdditionalResponse)
                        .build();

                logFailure(failureResult);
                dispatchFailure(listener, failureResult);

                break;
            // Unknown results are logged and the listener is never called for them.
            default:
                logger.error("TerminalId:{} EcrId:{} Unhandled LogoutResponse" +
                        " result:{}", respHeader.POIID, respHeader.SaleID,
                        response.Response.Result);
                break;
        }
    }

    /**
     * Builds a LogOutSuccess.
     * @param logoutParameters logout parameters.
     * @param terminalId terminal id.
     * @param listener result listener.
     */
    public static void notifyLoggedOut(final LogoutParameters logoutParameters,
            final String terminalId,
            final LogoutResultListener listener) {

        // Reported as a success with no terminal reply involved: the ECR id comes from the
        // parameters, the terminal id from the argument, and the session flag is not changed.
        final LogoutResult result =
                new LogoutResult.Builder().ecrId(logoutParameters.getEcrId())
                .terminalId(terminalId).build();

        logSuccess(result);
        dispatchSuccess(listener, result);
    }

    /**
     * Builds a failure if the terminal is busy.
     * @param logoutParameters logout parameters.
     * @param terminalId terminal id.
     * @param listener result listener.
     */
    public static void notifyBusy(final LogoutParameters logoutParameters,
            final String terminalId,
            final LogoutResultListener listener) {

        // A Busy failure built from the parameters and argument alone, so it carries no additional
        // reason.
        final LogoutFailureResult failureResult =
                new LogoutFailureResult.Builder()
                .ecrId(logoutParameters.getEcrId())
                .terminalId(terminalId)
                .error(FailureErrorType.Busy).build();

        logFailure(failureResult);
        dispatchFailure(listener, failureResult);
    }

    private static void logSuccess(final LogoutResult result) {
        logger.info("TerminalId:{} EcrId:{} Logout success: {}",
                result.getTerminalId(), result.getEcrId(),
                result);
    }

    private static void logFailure(final LogoutFailureResult failureResult) {
        logger.info("TerminalId:{} EcrId:{} Logout failure: {}",
                failureResult.getTerminalId(), failureResult.getEcrId(),
                failureResult);
    }

    /**
     * Both dispatch helpers start one thread per call, so a success and a failure dispatched one
     * after the other may reach the listener in either order.
     */
    private static void dispatchSuccess(final LogoutResultListener listener,
            final LogoutResult result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        }).start();
    }

    private static void dispatchFailure(final LogoutResultListener listener,
            final LogoutFailureResult failureResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(failureResult);
            }
        }).start();
    }
}
