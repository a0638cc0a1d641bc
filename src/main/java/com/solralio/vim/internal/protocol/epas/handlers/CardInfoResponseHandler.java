/*
 * Handles the card acquisition response that answers a card info request. It converts the response
 * into a CardInfoResult or CardInfoFailureResult through CardInfoMapper and delivers it to the
 * CardInfoResultListener held in RequestState. Nothing is delivered unless that state reports a
 * listener, and results other than Success and Failure are only logged. For cases with no
 * response, the static senders build LoggedOut or NotAllowed failures from CardInfoParameters and
 * a terminal id. Each listener call happens on its own newly started thread.
 */
package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.listeners.CardInfoResultListener;
import com.solralio.vim.api.parameters.CardInfoParameters;
import com.solralio.vim.api.results.CardInfoFailureResult;
import com.solralio.vim.api.results.CardInfoResult;
import com.solralio.vim.internal.mapper.CardInfoMapper;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.card_acquisition.CardAcquisitionRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.card_acquisition.CardAcquisitionResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CardInfoResponseHandler {
    private static final Logger log = LoggerFactory.getLogger(CardInfoResponseHandler.class);

    /**
     * Request state shared with the rest of the protocol code; it answers whether a card info
     * listener exists and returns it.
     */
    private final RequestState context;

    public CardInfoResponseHandler(RequestState context) {
        this.context = context;
    }

    public final void handleResponse(MessageHeader requestHeader, CardAcquisitionRequest request,
                                     MessageHeader responseHeader, CardAcquisitionResponse response) {
        // Checked before the listener is fetched. A missing listener means the response is logged
        // and dropped without any callback.
        if (!context.isCardInfoResult()) {
            log.error("TerminalId:{} EcrId:{} Unable to notify ECR about received " +
                            "CardAcquisitionResponse. No CardInfoResultListener available",
                    responseHeader.POIID,
                    responseHeader.SaleID);
            return;
        }

        // Final local, so the anonymous Runnable can use it.
        final CardInfoResultListener listener = context.getCardInfoResultListener();

        switch (response.Response.Result) {
            case Success: {
                // Builds the success result from the response header and the card acquisition
                // response.
                final CardInfoResult result = CardInfoMapper.buildResult
                        (responseHeader, response);
                log.info("TerminalId:{} EcrId:{} Get card info success: {} ", result.getTerminalId(),
                        result.getEcrId(), result);
                // onSuccess runs on a separate thread, so this method can return before the
                // listener has seen the result.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onSuccess(result);
                    }
                }).start();
            }
            break;
            case Failure: {
                CardInfoFailureResult failureResult =
                        CardInfoMapper.buildFailureResult(responseHeader, response);
                // Logged before notification, so the failure appears in the log even if the
                // listener throws.
                logFailure(failureResult);
                notifyFailure(listener, failureResult);
            }
            break;
            default:
                // The listener gets no callback for this case.
                log.error("TerminalId:{} EcrId:{} Unhandled CardAcquisition result:{}",
                        responseHeader.POIID,
                        responseHeader.SaleID,
                        response.Response.Result);
        }
    }

    private static void logFailure(CardInfoFailureResult failureResult) {
        log.info("TerminalId:{} EcrId:{} Get card info failure: {}",
                failureResult.getTerminalId(),
                failureResult.getEcrId(),
                failureResult);
    }

    /**
     * Produces a LoggedOut failure carrying the parameters' ecr id and the given terminal id, then
     * logs it and notifies the listener.
     */
    public static void sendLoggedOutFailure(CardInfoParameters parameters,
                                            String terminalId,
                                            CardInfoResultListener listener) {
        CardInfoFailureResult failureResult = buildFailureResult(FailureErrorType.LoggedOut,
                parameters,
                terminalId);
        logFailure(failureResult);
        notifyFailure(listener, failureResult);
    }

    /**
     * Same as sendLoggedOutFailure but with NotAllowed.
     */
    public static void sendNotAllowedFailure(CardInfoParameters parameters,
                                             String terminalId,
                                             CardInfoResultListener listener) {
        CardInfoFailureResult failureResult = buildFailureResult(FailureErrorType
                        .NotAllowed,
                parameters,
                terminalId);
        logFailure(failureResult);
        notifyFailure(listener, failureResult);
    }

    /**
     * Sets only error, ecr id and terminal id; parameters must not be null.
     */
    private static CardInfoFailureResult buildFailureResult(FailureErrorType error,
                                                            CardInfoParameters parameters,
                                                            String terminalId) {
        return new CardInfoFailureResult.Builder()
                .error(error)
                .ecrId(parameters.getEcrId())
                .terminalId(terminalId)
                .build();
    }

    // The listener is called on its own thread
    private static void notifyFailure(CardInfoResultListener listener,
                                      final CardInfoFailureResult failureResult) {
        // Each failure gets its own thread, so the order of notifications is not fixed.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                listener.onFailure(failureResult);
            }
        }).start();
    }
}
