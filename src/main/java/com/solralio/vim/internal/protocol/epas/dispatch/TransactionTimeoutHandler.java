package com.solralio.vim.internal.protocol.epas.dispatch;

import com.solralio.vim.api.common.TimeoutReason;
import com.solralio.vim.api.listeners.TimeoutListener;
import com.solralio.vim.api.listeners.TransactionResultListener;
import com.solralio.vim.internal.protocol.epas.RequestState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Timeout handler class.
 */

public class TransactionTimeoutHandler implements TimeoutListener {

    private static final Logger logger = LoggerFactory.getLogger(TransactionTimeoutHandler.class);

    private final TransactionResultListener resultListener;
    private final RequestState session;

    /**
     * Creates the handler.
     *
     * @param session        Request state holding reference
     * @param resultListener a class for listening timeout event to be notified to ECR
     */
    public TransactionTimeoutHandler(RequestState session, TransactionResultListener resultListener) {
        this.resultListener = resultListener;
        this.session = session;
    }

    /**
     * Action to be performed in case of timeout event occurring.
     */
    @Override
    public void onTimeout(TimeoutReason reason) {
        logger.warn("TerminalId:{} EcrId:{} Transaction request has timed out. Notify ECR about transaction timeout",
                reason.getTerminalId(), reason.getEcrId());
        // Clearing happens before the listener is notified, so a service response arriving after
        // the timeout finds no primary request. Only the primary request is cleared; any secondary
        // request is left as it is.
        session.clearPrimaryRequest();
        resultListener.onTimeout(reason);
    }
}
