/*
 * Handles the expiry of a device request: it logs the terminal and ECR ids carried by the reason,
 * drops the secondary request from the shared session state, and then passes the same reason on to
 * the wrapped listener, if one was given.
 */
package com.solralio.vim.internal.protocol.epas.dispatch;

import com.solralio.vim.api.common.TimeoutReason;
import com.solralio.vim.api.listeners.TimeoutListener;
import com.solralio.vim.internal.protocol.epas.RequestState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listener for device timeout.
 */
public final class DeviceTimeoutListener implements TimeoutListener {

    private static final Logger logger = LoggerFactory.getLogger(ServiceTimeoutListener.class);

    private final RequestState session;
    private final TimeoutListener listener;

    /**
     * Create a device timeout listener.
     *
     * @param session of the current session
     * @param listener for the device timeout.
     */
    public DeviceTimeoutListener(final RequestState session, final TimeoutListener listener) {
        this.session = session;
        this.listener = listener;
    }


    @Override
    public final void onTimeout(final TimeoutReason reason) {
        logger.warn("TerminalId:{} EcrId:{} Device request has timed out. " +
                "Notify ECR about device timeout", reason.getTerminalId(), reason.getEcrId());
        // The secondary request is cleared before the wrapped listener runs, so that listener is
        // called after the session has dropped it.
        session.clearSecondaryRequest();
        // A null listener is accepted; the timeout is then only logged and cleared from the
        // session.
        if (listener != null) {
            listener.onTimeout(reason);
        }
    }
}
