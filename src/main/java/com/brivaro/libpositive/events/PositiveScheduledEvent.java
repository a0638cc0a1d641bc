package com.brivaro.libpositive.events;

/**
 * An event the payment app is asked to schedule: at triggerTime it broadcasts action.
 */
public class PositiveScheduledEvent {
    private final PositiveEvent.EventType type;
    private final String action;
    private final long triggerTime;

    public PositiveScheduledEvent(PositiveEvent.EventType type, String action, long triggerTime) {
        this.type = type;
        this.action = action;
        this.triggerTime = triggerTime;
    }

    public PositiveEvent.EventType getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public long getTriggerTime() {
        return triggerTime;
    }
}
