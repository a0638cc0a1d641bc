package com.solralio.vim.internal.protocol.epas.handling;

import com.solralio.vim.api.common.TimeoutReason;

/**
 * Runnable used for running the listener.onTimeout callback, which will run in a separate thread.
 */
final class TimeoutNotifyTask implements Runnable {
    private TimeoutForwarder notifier;
    private TimeoutReason reason;

    TimeoutNotifyTask(TimeoutForwarder notifier, TimeoutReason reason) {
        this.notifier = notifier;
        this.reason = reason;
    }

    @Override
    public final void run() {
        // The listener is read through the forwarder when the task runs; an exception ends only
        // this background thread.
        notifier.listener.onTimeout(reason);
    }
}
