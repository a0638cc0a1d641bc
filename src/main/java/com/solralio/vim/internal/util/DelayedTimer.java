package com.solralio.vim.internal.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * timer task executor that supports extending scheduled task execution
 */
public final class DelayedTimer extends Timer {

    private Runnable task;
    private TimerTask pending;

    /**
     * Specify a task and delay its execution
     * @param task user's task
     * @param millis delay in milliseconds before the task is executed
     */
    public final void scheduleTask(final Runnable task, final long millis) {
        if (pending != null) {
            pending.cancel();
        }
        this.task = task;
        final DelayedTimer timer = this;
        pending = new TimerTask() {
            @Override
            public final void run() {
                // timer.task is read when the task fires, not when it was scheduled.
                timer.task.run();
            }
        };
        // Tasks run one at a time on the Timer's single background thread. A negative delay throws
        // IllegalArgumentException.
        schedule(pending, millis);
    }

    /**
     * cancel previously scheduled task and re-schedule again.
     * task has been scheduled by previous {@link #scheduleTask} call
     * @param millis timeout value for the task reschedule
     */
    public final void reschedule(final long millis) {
        // Needs an earlier scheduleTask call; otherwise pending is null and this throws
        // NullPointerException. Cancelling a task that has already run has no effect.
        pending.cancel();
        final DelayedTimer timer = this;
        pending = new TimerTask() {
            @Override
            public final void run() {
                timer.task.run();
            }
        };
        schedule(pending, millis);
    }
}
