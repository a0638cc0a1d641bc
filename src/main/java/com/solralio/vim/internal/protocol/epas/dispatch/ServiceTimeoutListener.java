/*
 * Handles the expiry of a service request: it logs the terminal and ECR ids, clears the primary
 * request from the shared session state, and then forwards the reason to the wrapped listener, if
 * any.
 */
package com.solralio.vim.internal.protocol.epas.dispatch;

import com.solralio.vim.api.common.TimeoutReason;
import com.solralio.vim.api.listeners.TimeoutListener;
import com.solralio.vim.internal.protocol.epas.RequestState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listener for service timeout.
 */
public class ServiceTimeoutListener implements TimeoutListener {

    private static final Logger logger = LoggerFactory.getLogger(ServiceTimeoutListener.class);

    private final RequestState session;
    private final TimeoutListener listener;

    /**
     * Create a service timeout listener.
     *
     * @param session of the current session
     * @param listener for the service timeout.
     */
    public ServiceTimeoutListener(final RequestState session, final TimeoutListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public void onTimeout(final TimeoutReason reason) {
        logger.warn("TerminalId:{} EcrId:{} Service request has timed out. " +
                "Notify ECR about service timeout", reason.getTerminalId(), reason.getEcrId());
        // The primary request is cleared before the listener runs; the sale request dispatcher
        // refuses device requests whenever the session holds no primary request.
        session.clearPrimaryRequest();
        if (listener != null) {
            listener.onTimeout(reason);
        }
    }
}
