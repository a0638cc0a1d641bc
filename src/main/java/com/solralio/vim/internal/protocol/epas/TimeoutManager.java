package com.solralio.vim.internal.protocol.epas;

import com.solralio.vim.internal.protocol.EndpointType;
import com.solralio.vim.internal.util.DelayedTimer;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * This class provides an abstraction over a timer which also associates the timer with a specified
 * endpoint type. It maintains a map between endpoint types and timers.
 */
public final class TimeoutManager {
    
    /**
     * Holds at most one timer per endpoint type. There is no locking here, so callers must
     * serialize access to the map.
     */
    private final Map<EndpointType, DelayedTimer> timers = new HashMap<>();

    /**
     * Create a new timer with the specified TimerTask to associate with the specified endpointType.
     * If a timer already exists for the specified endpoint type, it will be canceled. The new timer
     * will be added to the map of endpoint types to timers and will expire after the specified delay.
     * @param endpointType The endpoint type
     * @param timerTask The task to schedule
     * @param delaySeconds The delay (in seconds) that the timer should wait before the first
     *                     execution of the specified task
     */
    public void schedule(EndpointType endpointType, TimerTask timerTask, int delaySeconds) {
        // If already a timer, cancel and remove
        cancel(endpointType);

        // The old timer is cancelled before this point, so two timers for the same endpoint type
        // can never both fire.
        DelayedTimer timerAbstraction = new DelayedTimer();
        // The entry is stored before the timer starts, so a later cancel or reset always finds it.
        timers.put(endpointType, timerAbstraction);
        // Converts seconds to milliseconds in int arithmetic, for example 30 becomes 30000.
        // delaySeconds must stay at or below 2147483 for the product to fit.
        timerAbstraction.scheduleTask(timerTask, delaySeconds * 1000);
    }

    /**
     * Cancel the timer for the specified endpointType. Does nothing if there is not an entry in
     * the timer map for the specified endpointType.
     * @param endpointType The endpoint type
     */
    public void cancel(EndpointType endpointType) {
        DelayedTimer timer = timers.get(endpointType);
        if (timer == null) {
            return;
        }

        // Cancels the timer first and then drops the entry, so a later reset for this type has no
        // effect.
        timer.cancel();
        timers.remove(endpointType);
    }

    /**
     * Resets the timer associated with the specified endpoint type to the specified number of
     * seconds. If nothing is associated with the specified endpoint type, this function has no
     * effect.
     * @param endpointType The endpoint type whose timer should be reset
     * @param delaySeconds The delay (in seconds) that the timer should wait before executing the
     *                     scheduled TimerTask
     */
    public void reset(EndpointType endpointType, int delaySeconds) {
        DelayedTimer timer = timers.get(endpointType);
        if (timer == null) {
            return;
        }

        // Reuses the existing timer and its task. Only the delay changes, converted to
        // milliseconds as in schedule.
        timer.reschedule(delaySeconds * 1000);
    }

    /**
     * Cancel all of the timers and clear the endpoint type to timer map
     */
    public void cancelAll() {
        for (DelayedTimer timer : timers.values()) {
            timer.cancel();
        }

        // Clearing after cancelling leaves no entries, so later reset calls have no effect until
        // schedule is called again.
        timers.clear();
    }
}
