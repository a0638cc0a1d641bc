/*
 * Turns terminal replies to input requests into calls on the ECR's InputResultListener, and lets
 * other code report input failures that never reached the terminal. onResponse checks the shared
 * RequestState for a registered listener, maps Success and Failure replies through
 * InputResultMapper, logs the outcome and hands it to the listener. The static notify methods
 * build a failure from the caller's InputParameters with a fixed error type. Every listener call
 * runs on a newly started thread, so the calling method returns before the listener runs.
 */
package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.listeners.InputResultListener;
import com.solralio.vim.api.parameters.InputParameters;
import com.solralio.vim.api.results.InputFailureResult;
import com.solralio.vim.api.results.InputResult;
import com.solralio.vim.internal.mapper.InputResultMapper;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.input.InputResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Input Response Handler
 */
public class InputResponseHandler {

    private final static Logger logger =
            LoggerFactory.getLogger(InputResponseHandler.class);

    /**
     * Shared request state; onResponse reads from it both whether an input listener is registered
     * and the listener itself.
     */
    private final RequestState session;

    public InputResponseHandler(RequestState session) {
        this.session = session;
    }

    public final void onResponse(MessageHeader reqHdr, InputRequest req,
            MessageHeader respHdr, InputResponse response) {

        // With no registered listener the reply is logged with the terminal and ECR ids from the
        // response header and dropped, and nothing is mapped.
        if (!session.isInputResult()) {
            logger.error("TerminalId:{} EcrId:{} Unable to notify ECR about" +
                    " received InputResponse. No InputResultListener available"
                    , respHdr.POIID, respHdr.SaleID);
            return;
        }

        final InputResultListener listener = session.getInputResultListener();

        // The outcome is read from the nested InputResult.Response.Result of the reply; values
        // other than Success and Failure are only logged and no listener method runs.
        switch (response.InputResult.Response.Result) {
            case Success:
                final InputResult result =
                        InputResultMapper.toInputResult(respHdr, response);

                logger.info("TerminalId:{} EcrId:{} Input success: {}",
                        result.getTerminalId(), result.getEcrId(), result);

                // execute the listener in an external thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                }).start();

                break;

            case Failure:
                // The failure mapping also takes the original request, while the success mapping
                // uses only the response header and the response.
                final InputFailureResult failureResult =
                        InputResultMapper.toInputFailureResult(req, respHdr,
                                response);
                logFailure(failureResult);

                dispatchFailure(listener, failureResult);

                break;

            default:
                logger.error("TerminalId:{} EcrId:{} Unhandled InputResponse" +
                        " result: {}", respHdr.POIID, respHdr.SaleID,
                        response.InputResult.Response.Result);
                break;
        }
    }

    private static void logFailure(InputFailureResult failureResult) {
        logger.info("TerminalId:{} EcrId:{} Input failure: {}",
                failureResult.getTerminalId(), failureResult.getEcrId(),
                failureResult);
    }

    /**
     * Used without any terminal reply: the ECR id and input type come from the caller's
     * parameters, the terminal id from the argument, and the error is LoggedOut.
     */
    public static void notifyLoggedOut(InputParameters inputParameters,
            String terminalId, InputResultListener listener) {
        InputFailureResult failureResult =
                buildFailure(FailureErrorType.LoggedOut, inputParameters,
                        terminalId);
        logFailure(failureResult);

        dispatchFailure(listener, failureResult);
    }

    public static void notifyBusy(InputParameters inputParameters,
            String terminalId, InputResultListener listener) {
        InputFailureResult failureResult =
                buildFailure(FailureErrorType.Busy, inputParameters,
                        terminalId);
        logFailure(failureResult);

        dispatchFailure(listener, failureResult);
    }

    public static void notifyUnavailable(InputParameters inputParameters,
            String terminalId, InputResultListener listener) {
        InputFailureResult failureResult =
                buildFailure(FailureErrorType.UnavailableService,
                        inputParameters, terminalId);
        logFailure(failureResult);

        dispatchFailure(listener, failureResult);
    }

    /**
     * Shared by the three notify methods, which differ only in the error type passed in; a null
     * inputParameters throws NullPointerException here before any listener is called.
     */
    private static InputFailureResult buildFailure(FailureErrorType errorType,
            InputParameters inputParameters, String terminalId ) {
        return new InputFailureResult.Builder()
                .ecrId(inputParameters.getEcrId())
                .terminalId(terminalId)
                .error(errorType)
                .inputType(inputParameters.getInputType())
                .build();
    }

    /**
     * Each call starts its own unpooled thread, so two failures dispatched one after the other may
     * reach the listener in either order.
     */
    private static void dispatchFailure(final InputResultListener listener,
            final InputFailureResult failureResult) {

        // notifies the listener in a separate thread
        // dedicated to this notification
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(failureResult);
            }
        }).start();
    }
}
