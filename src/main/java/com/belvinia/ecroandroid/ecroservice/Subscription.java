/*
 * Holds one subscriber's id, event class and callbacks for EventBus. subscribeAll keys
 * subscriptions by eventClass, while EventBus stores its own entries made with the three-argument
 * constructor, which leaves eventClass null.
 */
package com.belvinia.ecroandroid.ecroservice;

/**
 * Subscribed callbacks via the EventBus.
 */
public class Subscription
{
    public Class eventClass;
    public OutputEventCallback callback;
    public String subscriberId;
    /**
     * Runs after every callback for the event has run; null means none.
     */
    public OutputEventCallback finishCallback;

    public Subscription(Class className, String subscriberId, OutputEventCallback callback)
    {
        this.eventClass = className;
        this.subscriberId = subscriberId;
        this.callback = callback;
        this.finishCallback = null;
    }

    public Subscription(Class className, String subscriberId, OutputEventCallback callback, OutputEventCallback finishCallback)
    {
        this(className, subscriberId, callback);
        this.finishCallback = finishCallback;
    }

    /**
     * The event class comes from the EventBus map key instead.
     */
    public Subscription(String subscriberId, OutputEventCallback callback, OutputEventCallback finishCallback)
    {
        this.eventClass = null;
        this.subscriberId = subscriberId;
        this.callback = callback;
        this.finishCallback = finishCallback;
    }
}
