/*
 * Turns terminal replies to print requests into PrintResult or PrintFailureResult calls on the
 * ECR's PrintResultListener, and lets callers report print failures that never reached the
 * terminal. onResponse checks the shared RequestState for a registered listener and maps Success
 * and Failure replies; the static notify methods build failures with a fixed error type from
 * PrintParameters through buildFailure. Unlike the other response handlers, every listener call
 * here happens directly on the calling thread, so each method returns only after the listener does
 * and an exception thrown by the listener propagates to the caller.
 */
package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.listeners.PrintResultListener;
import com.solralio.vim.api.parameters.PrintParameters;
import com.solralio.vim.api.results.PrintFailureResult;
import com.solralio.vim.api.results.PrintResult;
import com.solralio.vim.internal.util.ErrorConditionMapper;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.PrintRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.print.PrintResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Print Response Handler.
 *
 */
public class PrintResponseHandler {

    private final static Logger logger =
            LoggerFactory.getLogger(PrintResponseHandler.class);

    /**
     * Consulted only for the listener check and the listener itself; no print outcome changes the
     * session's enabled flag.
     */
    private final RequestState session;

    public PrintResponseHandler(RequestState session) {
        this.session = session;
    }

    /**
     * Notify the PrintResultListener.
     * @param reqHeader request header.
     * @param req the request.
     * @param respHeader response header.
     * @param response the response to be forwarded to the PrintResultListener.
     */
    public final void onResponse(MessageHeader reqHeader, PrintRequest req,
            MessageHeader respHeader, PrintResponse response) {

        // notify the listener only if it was requested
        if (!session.isPrintResult()) {
            logger.error("TerminalId:{} EcrId:{} Unable to notify ECR about" +
                    " received PrintResponse. No PrintResultListener " +
                    "available", respHeader.POIID, respHeader.SaleID);
            return;
        }

        final PrintResultListener listener = session.getPrintResultListener();

        // Declared before the switch and assigned only in the Failure branch.
        PrintFailureResult failureResult;

        switch (response.Response.Result) {
            case Success:
                // The success result carries only the ECR and terminal ids from the response
                // header.
                final PrintResult result =
                        new PrintResult.Builder()
                                .ecrId(respHeader.SaleID)
                                .terminalId(respHeader.POIID)
                                .build();

                logger.info("TerminalId:{} EcrId:{} Print success: {}",
                        result.getTerminalId(), result.getEcrId(),
                        result);

                // Called synchronously, so onResponse does not return until onSuccess has.
                listener.onSuccess(result);
                break;

            case Failure:
                // The error type comes from ErrorConditionMapper with the reply's ErrorCondition
                // and header, and AdditionalResponse becomes the additional reason, which the
                // locally built failures lack.
                failureResult = new PrintFailureResult.Builder()
                            .ecrId(respHeader.SaleID)
                            .terminalId(respHeader.POIID)
                            .error(ErrorConditionMapper.toFailureErrorType(
                                    response.Response.ErrorCondition, respHeader))
                            .additionalReason(response.Response.
                                    AdditionalResponse)
                            .build();

                logFailure(failureResult);
                listener.onFailure(failureResult);
                break;

            // Any other result value is only logged; neither listener method runs.
            default:
                logger.error("TerminalId:{} EcrId:{} Unhandled PrintResponse" +
                        " result: {}", respHeader.POIID, respHeader.SaleID,
                        response.Response.Result);
                break;
        }
    }

    private static void logFailure(final PrintFailureResult failureResult) {
        logger.info("TerminalId:{} EcrId:{} Print failure: {}",
                failureResult.getTerminalId(), failureResult.getEcrId(),
                failureResult);
    }

    /**
     * Builds a print failure for logged out terminal.
     * @param printParameters print parameters.
     * @param terminalId terminal id.
     * @param listener result listener.
     */
    public static void notifyLoggedOut(final PrintParameters printParameters,
            final String terminalId, final PrintResultListener listener) {
        PrintFailureResult failureResult;

        failureResult =
                buildFailure(FailureErrorType.LoggedOut, printParameters,
                        terminalId);
        logFailure(failureResult);

        // Runs on the caller's thread after the failure has already been logged, so logging
        // happens even if the listener then throws.
        listener.onFailure(failureResult);
    }

    /**
     * Builds a print failure for busy terminal.
     * @param printParameters print parameters.
     * @param terminalId terminal id.
     * @param listener result listener.
     */
    public static void notifyBusy(final PrintParameters printParameters,
            final String terminalId, final PrintResultListener listener) {
        PrintFailureResult failureResult;

        failureResult =
                buildFailure(FailureErrorType.Busy, printParameters, terminalId);

        logFailure(failureResult);

        // Same synchronous delivery as notifyLoggedOut, differing only in the Busy error type.
        listener.onFailure(failureResult);
    }

    /**
     * Builds a print failure for unavailable service.
     * @param printParameters print parameters.
     * @param terminalId terminal id.
     * @param listener result listener.
     */
    public static void notifyUnavailable(final PrintParameters printParameters,
            final String terminalId, final PrintResultListener listener) {
        PrintFailureResult failureResult;

        failureResult =
                buildFailure(FailureErrorType.UnavailableService,
                        printParameters, terminalId);

        logFailure(failureResult);

        // Same synchronous delivery, with the UnavailableService error type.
        listener.onFailure(failureResult);
    }

    /**
     * Used by all three notify methods; the failure holds only the ECR id from the parameters, the
     * given terminal id and the error type, and a null printParameters throws NullPointerException
     * here before the failure is logged.
     */
    private static PrintFailureResult buildFailure(
            final FailureErrorType errorType,
            final PrintParameters printParameters, final String terminalId) {

        return new PrintFailureResult.Builder()
                .ecrId(printParameters.getEcrId())
                .terminalId(terminalId)
                .error(errorType)
                .build();
    }
}
