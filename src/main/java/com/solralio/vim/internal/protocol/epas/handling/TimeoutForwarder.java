package com.solralio.vim.internal.protocol.epas.handling;

import com.solralio.vim.api.common.TimeoutReason;
import com.solralio.vim.api.listeners.TimeoutListener;
import com.solralio.vim.internal.protocol.epas.EpasCallbacks;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.SaleToPOIResponse;
import com.solralio.vim.internal.protocol.epas.messages.InputResponseBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The TimeoutForwarder asynchronously forwards timeout events as the result of input timeout
 * to the registered  ECR {@link com.solralio.vim.api.listeners.TimeoutListener TimeoutListener}
 * implementations
 */
public class TimeoutForwarder implements TimeoutListener {
    private static final Logger logger = LoggerFactory.getLogger(TimeoutForwarder.class);

    private final EpasCallbacks host;
    /**
     * The input request that timed out; the cancelled response sent to the terminal is built from
     * it.
     */
    private final SaleToPOIRequest poiRequest;

    /**
     * Package-visible so TimeoutNotifyTask can reach the listener from its background thread.
     */
    final TimeoutListener listener;

    public TimeoutForwarder(final EpasCallbacks host,
                            final SaleToPOIRequest poiRequest,
                            final TimeoutListener listener) {
        this.host = host;
        this.poiRequest = poiRequest;
        this.listener = listener;
    }

    @Override
    public void onTimeout(final TimeoutReason reason) {
        logger.info("TerminalId:{} EcrId:{} Input request timed out. Sending cancelled response to terminal..",
                reason.getTerminalId(),
                reason.getEcrId());

        //Forward timeout to the application in the background
        new Thread(
                new TimeoutNotifyTask(this, reason))
                .start();

        // Send a cancelled response for the request to the terminal
        final SaleToPOIResponse cancelledResponse = InputResponseBuilder.buildCancelResponse(this.poiRequest);
        // The cancel response goes out on the calling thread right after the task is started, so
        // it does not wait for the application's onTimeout; both may run at the same time.
        this.host.onResponse(cancelledResponse);
    }
}
