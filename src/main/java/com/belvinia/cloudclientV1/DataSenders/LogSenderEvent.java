/*
 * Abstract service event that carries an optional event name and JSON string; the one-argument
 * constructor leaves both null. Subclasses supply a class name and map each Type outcome (sent ok,
 * failed, error) to a descriptor string.
 */
package com.belvinia.cloudclientV1.DataSenders;

import com.belvinia.androidlib.services.ServiceEvent;

public abstract class LogSenderEvent extends ServiceEvent {
    public enum Type{
        EVENT_LOG_SENT_OK,
        EVENT_LOG_SENT_FAIL,
        EVENT_LOG_SENT_ERROR,
    }
    private String mEventName;
    private String mJsonStr;

    public LogSenderEvent(Object source) {
        super(source);
    }

    public LogSenderEvent(Object source, String eventName, String jsonStr) {
        super(source);
        mEventName = eventName;
        mJsonStr = jsonStr;
    }

    public String getEventName() {
        return mEventName;
    }

    public String getJsonStr() {
        return mJsonStr;
    }

    public abstract String getClassName();

    public abstract String getEventDescriptor(Type type);
}
